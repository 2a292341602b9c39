/*
 * Part of the server replacement (see MockServer): the calls of the app's weekly work plan area.
 */
package deafschool.server;

class PlanApi {
    static void register() {
    }
}
