/*
 * Part of the server replacement (see MockServer): the calls of the app's notice inbox area.
 */
package deafschool.server;

class NoticeApi {
    static void register() {
    }
}
