/*
 * Holds a reply whose data.students list holds rows of class_id and class_name. Each row is
 * Parcelable, so a screen can put it into an Intent and rebuild it on the other side through
 * CREATOR.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply to edu00006: the classes a teacher teaches.
 */
public class StudentInfoListBean {
    private String status;
    private String msg;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<StudentsEntity> students;

        public List<StudentsEntity> getStudents() {
            return students;
        }

        /**
         * One class; carried to StudentInfoAct as the "data" extra.
         */
        public static class StudentsEntity implements Parcelable {
            /**
             * The two fields go into the parcel as class_id, then class_name, and must be read
             * back in that order. A new field has to be added at the same position in both
             * writeToParcel and the Parcel constructor.
             */
            private String class_id;
            private String class_name;

            public String getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(class_id);
                dest.writeString(class_name);
            }

            /**
             * The only constructor takes a Parcel, so there is no no-argument one. Gson can still
             * create rows by allocating them without calling any constructor.
             */
            protected StudentsEntity(Parcel in) {
                class_id = in.readString();
                class_name = in.readString();
            }

            public static final Creator<StudentsEntity> CREATOR = new Creator<StudentsEntity>() {
                @Override
                public StudentsEntity createFromParcel(Parcel source) {
                    return new StudentsEntity(source);
                }

                @Override
                public StudentsEntity[] newArray(int size) {
                    return new StudentsEntity[size];
                }
            };
        }
    }
}
