/*
 * Part of the server replacement (see MockServer): the calls of the app's contacts, people search, pickers area.
 */
package deafschool.server;

class ContactsApi {
    static void register() {
    }
}
