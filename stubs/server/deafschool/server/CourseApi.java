/*
 * Part of the server replacement (see MockServer): the calls of the app's timetable area.
 */
package deafschool.server;

class CourseApi {
    static void register() {
    }
}
