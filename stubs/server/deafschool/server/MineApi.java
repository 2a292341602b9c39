/*
 * Part of the server replacement (see MockServer): the calls of the app's 我的 area.
 */
package deafschool.server;

class MineApi {
    static void register() {
    }
}
