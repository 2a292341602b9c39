/*
 * Part of the server replacement (see MockServer): the calls of the app's files area.
 */
package deafschool.server;

class FilesApi {
    static void register() {
    }
}
