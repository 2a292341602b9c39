/*
 * Models a folder-content response as nested plain objects. A top-level holder with a return code,
 * a message of any type and a secure flag wraps a DataEntity. The DataEntity lists FilesEntity
 * items, and each item points to one FileEntity that holds the stored file's details. Every class
 * only stores values through getter and setter pairs with no checks, so each field stays null,
 * false or zero until it is set.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * 文件内容列表
 */
public class FolderContentBean {

    private String returnCode;
    /**
     * Declared as Object, so it can hold any value, and callers must check its runtime type before
     * casting.
     */
    private Object msg;
    private boolean secure;

    /**
     * Null until set, so readers should check data and then getFiles for null before walking the
     * list.
     */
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

    public DataEntity  getData() {
        return data;
    }

    public void setData(DataEntity  data) {
        this.data = data;
    }

    /**
     * Holds only the list and stores no count, so the list's size is the only measure of how many
     * files arrived.
     */
    public static class DataEntity {
        private List<FilesEntity> Files;

        public List<FilesEntity> getFiles() {
            return Files;
        }

        public void setFiles(List<FilesEntity> Files) {
            this.Files = Files;
        }

        /**
         * One folder entry, pairing a display name, a creation time and a type string with the
         * FileEntity it refers to. The time is kept as text and is not parsed.
         */
        public static class FilesEntity {

            private String FolderFileId;
            private String ShowFileName;
            private String CreateTime;
            private FileEntity File;
            /**
             * Unlike its neighbours, this field name starts in lower case.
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

            public FileEntity getFile() {
                return File;
            }

            public void setFile(FileEntity File) {
                this.File = File;
            }

            public static class FileEntity {

                private String FileId;
                private String FileExtension;
                private String FileName;
                /**
                 * Stored as a double, so fractional sizes can be held; this class fixes no unit.
                 */
                private double FileSize;
                /**
                 * Kept as given; nothing here joins the path to a base location.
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
