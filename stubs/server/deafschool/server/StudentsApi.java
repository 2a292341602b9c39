/*
 * Part of the server replacement (see MockServer): the calls of the app's student information, scoring, gradebook area.
 */
package deafschool.server;

class StudentsApi {
    static void register() {
    }
}
