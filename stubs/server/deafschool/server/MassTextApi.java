/*
 * Part of the server replacement (see MockServer): the calls of the app's mass texting area.
 */
package deafschool.server;

class MassTextApi {
    static void register() {
    }
}
