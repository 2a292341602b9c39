/*
 * Holds the user's top-level entries as a list of FilesEntity rows, told apart by Type. Each row
 * can pass between Android components as a Parcelable. writeToParcel writes its ten fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. fileType and choose travel in the parcel as well, so a row keeps them when it is handed
 * on.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltaria.DeafSchool.bean.BaseBean;

import java.util.List;

/**
 * My files: the folders (Type 2) and the files outside any folder (Type 1).
 */
public class RootFilesBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<FilesEntity> Files;

        public List<FilesEntity> getFiles() {
            return Files;
        }

        /**
         * Id is the folder's id for a folder and the FolderFileId for a file; FileSize is in KB;
         * FileExtension carries its dot ("" for a folder). fileType and choose are the screens' own.
         */
        public static class FilesEntity implements Parcelable {
            private String Id;
            private String Name;
            /**
             * Type and CreateTime have no setters, so they change only when a reply is read or a
             * parcel is unpacked.
             */
            private int Type;
            private String FileId;
            private String FileExtension;
            private double FileSize;
            private String RelativePath;
            private String CreateTime;
            private String fileType;
            private boolean choose;

            /**
             * Leaves every field at its default. It lets a row be built by hand through the
             * setters, and it gives a reflective reader a constructor to call.
             */
            public FilesEntity() {
            }

            /**
             * Reads must follow writeToParcel field for field. Swapping two reads, or adding a
             * field to only one side, shifts every later value; for example, a String would be
             * read where an int was written.
             */
            protected FilesEntity(Parcel in) {
                Id = in.readString();
                Name = in.readString();
                Type = in.readInt();
                FileId = in.readString();
                FileExtension = in.readString();
                FileSize = in.readDouble();
                RelativePath = in.readString();
                CreateTime = in.readString();
                fileType = in.readString();
                // choose travels as one byte, 1 for true and 0 for false, matching how
                // writeToParcel writes it. Any non-zero byte reads back as true.
                choose = in.readByte() != 0;
            }

            /**
             * Android uses CREATOR to rebuild rows, one at a time through createFromParcel, or as
             * an empty array of the asked size through newArray.
             */
            public static final Creator<FilesEntity> CREATOR = new Creator<FilesEntity>() {
                @Override
                public FilesEntity createFromParcel(Parcel in) {
                    return new FilesEntity(in);
                }

                @Override
                public FilesEntity[] newArray(int size) {
                    return new FilesEntity[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 declares that the row holds no special objects such as file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(Id);
                dest.writeString(Name);
                dest.writeInt(Type);
                dest.writeString(FileId);
                dest.writeString(FileExtension);
                dest.writeDouble(FileSize);
                dest.writeString(RelativePath);
                dest.writeString(CreateTime);
                dest.writeString(fileType);
                dest.writeByte((byte) (choose ? 1 : 0));
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getType() {
                return Type;
            }

            public String getFileId() {
                return FileId;
            }

            public void setFileId(String FileId) {
                this.FileId = FileId;
            }

            public String getFileExtension() {
                return FileExtension;
            }

            public void setFileExtension(String FileExtension) {
                this.FileExtension = FileExtension;
            }

            public double getFileSize() {
                return FileSize;
            }

            public void setFileSize(double FileSize) {
                this.FileSize = FileSize;
            }

            public String getRelativePath() {
                return RelativePath;
            }

            public void setRelativePath(String RelativePath) {
                this.RelativePath = RelativePath;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }
    }
}
