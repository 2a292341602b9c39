/*
 * Part of the server replacement (see MockServer): the calls of the app's group chats area.
 */
package deafschool.server;

class GroupsApi {
    static void register() {
    }
}
