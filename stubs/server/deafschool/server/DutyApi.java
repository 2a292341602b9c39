/*
 * Part of the server replacement (see MockServer): the calls of the app's duty records area.
 */
package deafschool.server;

class DutyApi {
    static void register() {
    }
}
