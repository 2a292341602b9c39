/*
 * Part of the server replacement (see MockServer): the calls of the app's leave area.
 */
package deafschool.server;

class LeaveApi {
    static void register() {
    }
}
