/*
 * Holds a shared-files response: an envelope with a return code, a message typed as Object, a
 * secure flag and a data block wrapping a list of file entries. Each entry pairs sharing details,
 * such as a display name, a creation time and a sharing member's name, with a nested record of the
 * stored file. It is a plain holder with getters and setters, no Parcel support and no logic.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import java.util.List;

public class SharedFilesBean {

    private String returnCode;
    /**
     * Typed as Object, so any value can be stored; callers must check its runtime type before
     * treating it as text.
     */
    private Object msg;
    private boolean secure;
    private DataEntity data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * May be null until setFiles is called; the getter returns the stored list itself.
         */
        private List<FilesEntity> Files;

        public List<FilesEntity> getFiles() {
            return Files;
        }

        public void setFiles(List<FilesEntity> Files) {
            this.Files = Files;
        }

        /**
         * One shared entry: its own id and display name sit beside the nested FileEntity, so the
         * name shown may differ from the stored file's FileName.
         */
        public static class FilesEntity {

            private String FolderFileId;
            private String ShowFileName;
            private String CreateTime;
            private String SharedMemberName;
            /**
             * May be null; nothing here requires an entry to carry a file record.
             */
            private FileEntity File;
            /**
             * Kept apart from FileEntity's FileExtension; nothing in this class derives one from
             * the other, so it stays null until setFileType is called.
             */
            private String fileType;

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public String getFolderFileId() {
                return FolderFileId;
            }

            public void setFolderFileId(String FolderFileId) {
                this.FolderFileId = FolderFileId;
            }

            public String getShowFileName() {
                return ShowFileName;
            }

            public void setShowFileName(String ShowFileName) {
                this.ShowFileName = ShowFileName;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getSharedMemberName() {
                return SharedMemberName;
            }

            public void setSharedMemberName(String SharedMemberName) {
                this.SharedMemberName = SharedMemberName;
            }

            public FileEntity getFile() {
                return File;
            }

            public void setFile(FileEntity File) {
                this.File = File;
            }

            /**
             * Stored file record: id, extension, name, size and a relative path, each kept exactly
             * as set.
             */
            public static class FileEntity {

                private String FileId;
                private String FileExtension;
                private String FileName;
                /**
                 * Held as a double; no unit or rounding is applied in this class.
                 */
                private double FileSize;
                /**
                 * Stored as given; nothing here resolves it against a base location or checks that
                 * it exists.
                 */
                private String RelativePath;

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

                public String getFileName() {
                    return FileName;
                }

                public void setFileName(String FileName) {
                    this.FileName = FileName;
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
            }
        }
    }
}
