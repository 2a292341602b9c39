/*
 * Part of the server replacement (see MockServer): the calls of the app's meetings area.
 */
package deafschool.server;

class MeetingApi {
    static void register() {
    }
}
