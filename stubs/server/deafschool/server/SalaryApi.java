/*
 * Part of the server replacement (see MockServer): the calls of the app's salary, awards, questionnaires area.
 */
package deafschool.server;

class SalaryApi {
    static void register() {
    }
}
