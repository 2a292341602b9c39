/*
 * Part of the server replacement (see MockServer): the calls of the app's overtime area.
 */
package deafschool.server;

class OvertimeApi {
    static void register() {
    }
}
