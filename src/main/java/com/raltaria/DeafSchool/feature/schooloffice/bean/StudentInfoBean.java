/*
 * Holds a reply whose data.list names classes by class_id and class_name. Each class row is
 * Parcelable, so a screen can put it into an Intent and rebuild it on the other side through
 * CREATOR.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply to edu00016: the classes whose study style may be scored.
 */
public class StudentInfoBean {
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
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One class; carried to AddScoreAct as the "data" extra.
         */
        public static class ListEntity implements Parcelable {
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
            protected ListEntity(Parcel in) {
                class_id = in.readString();
                class_name = in.readString();
            }

            public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
                @Override
                public ListEntity createFromParcel(Parcel source) {
                    return new ListEntity(source);
                }

                @Override
                public ListEntity[] newArray(int size) {
                    return new ListEntity[size];
                }
            };
        }
    }
}
