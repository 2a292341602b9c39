/*
 * Part of the server replacement (see MockServer): the calls of the app's 校园动态 area.
 */
package deafschool.server;

class NewsApi {
    static void register() {
    }
}
