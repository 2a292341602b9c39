/*
 * Part of the server replacement (see MockServer): the calls of the app's repairs area.
 */
package deafschool.server;

class RepairApi {
    static void register() {
    }
}
