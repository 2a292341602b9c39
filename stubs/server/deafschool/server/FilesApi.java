/*
 * Part of the server replacement (see MockServer): the calls of the app's files area. A member's
 * folders are kept in table "folders"; each file a member holds is a row of "folder_files"
 * (folderId "" outside any folder, sharedBy the member who shared it, "" for one's own), naming a
 * kept file of "files" (uploads, or seeded with their text as "content").
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

class FilesApi {
    static void register() {
        MockServer.rest("GET", "Api/v1/File/RootFiles", req -> {
            String memberId = req.param("memberId");
            if (Db.user(memberId) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            String keyword = req.param("keyword") == null ? "" : req.param("keyword");
            JsonArray files = new JsonArray();
            for (JsonObject folder : Db.where("folders", f -> Db.str(f, "memberId").equals(memberId) && Db.str(f, "name").contains(keyword))) {
                JsonObject row = new JsonObject();
                row.addProperty("Id", Db.str(folder, "id"));
                row.addProperty("Name", Db.str(folder, "name"));
                row.addProperty("Type", 2);
                row.addProperty("FileExtension", "");
                row.addProperty("CreateTime", Db.str(folder, "createTime"));
                files.add(row);
            }
            for (JsonObject entry : entries(memberId, e -> Db.str(e, "folderId").isEmpty() && Db.str(e, "sharedBy").isEmpty()
                    && Db.str(e, "name").contains(keyword))) {
                JsonObject file = file(entry);
                JsonObject row = new JsonObject();
                row.addProperty("Id", Db.str(entry, "id"));
                row.addProperty("Name", Db.str(entry, "name"));
                row.addProperty("Type", 1);
                row.addProperty("FileId", Db.str(file, "FileId"));
                row.addProperty("FileExtension", Db.str(file, "FileExtension"));
                row.add("FileSize", file.get("FileSize"));
                row.addProperty("RelativePath", Db.str(file, "RelativePath"));
                row.addProperty("CreateTime", Db.str(entry, "createTime"));
                files.add(row);
            }
            return MockServer.ret(true, "", files(files));
        });
        MockServer.rest("GET", "Api/v1/File/SharedFiles", req -> {
            String memberId = req.param("memberId");
            if (Db.user(memberId) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            String keyword = req.param("keyword") == null ? "" : req.param("keyword");
            JsonArray files = new JsonArray();
            for (JsonObject entry : entries(memberId, e -> !Db.str(e, "sharedBy").isEmpty() && Db.str(e, "name").contains(keyword))) {
                JsonObject row = entry(entry);
                row.addProperty("SharedMemberName", Db.str(Db.user(Db.str(entry, "sharedBy")), "name"));
                files.add(row);
            }
            return MockServer.ret(true, "", files(files));
        });
        MockServer.rest("GET", "Api/v1/File/FolderFiles", req -> {
            JsonObject folder = folder(req.param("folderId"), req.param("memberId"));
            if (folder == null) {
                return MockServer.ret(false, "文件夹不存在", null);
            }
            JsonArray files = new JsonArray();
            for (JsonObject entry : entries(req.param("memberId"), e -> Db.str(e, "folderId").equals(Db.str(folder, "id")))) {
                files.add(entry(entry));
            }
            return MockServer.ret(true, "", files(files));
        });
        MockServer.rest("POST", "Api/v1/File/CreateFolder", req -> {
            String memberId = req.param("MemberId");
            String name = req.param("FolderName") == null ? "" : req.param("FolderName").trim();
            if (Db.user(memberId) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            if (name.isEmpty()) {
                return MockServer.ret(false, "文件夹名称不能为空", null);
            }
            JsonObject folder = new JsonObject();
            folder.addProperty("memberId", memberId);
            folder.addProperty("name", name);
            folder.addProperty("createTime", Db.now());
            return MockServer.ret(true, "创建成功", Db.insert("folders", "id", folder));
        });
        MockServer.rest("PATCH", "Api/v1/File/UpdateFolder",
                req -> rename(folder(req.param("FolderId"), req.param("MemberId")), req.param("FolderName"), "文件夹不存在"));
        MockServer.rest("PATCH", "Api/v1/File/UpdateFileName",
                req -> rename(own(req.param("FolderFileId"), req.param("MemberId")), req.param("FileName"), "文件不存在"));
        MockServer.rest("DELETE", "Api/v1/File/DeleteFolder", req -> {
            JsonObject body = req.json();
            JsonObject folder = folder(Db.str(body, "FolderId"), Db.str(body, "MemberId"));
            if (folder == null) {
                return MockServer.ret(false, "文件夹不存在", null);
            }
            synchronized (Db.class) {
                Db.table("folders").remove(folder);
                Db.table("folder_files").removeIf(e -> Db.str(e, "folderId").equals(Db.str(folder, "id")));
            }
            return MockServer.ret(true, "删除成功", null);
        });
        MockServer.rest("DELETE", "Api/v1/File/DeleteFile", req -> {
            JsonObject body = req.json();
            JsonObject entry = Db.find("folder_files", "id", Db.str(body, "FolderFileId"));
            if (entry == null || !Db.str(entry, "memberId").equals(Db.str(body, "MemberId"))) {
                return MockServer.ret(false, "文件不存在", null);
            }
            synchronized (Db.class) {
                Db.table("folder_files").remove(entry);
            }
            return MockServer.ret(true, "删除成功", null);
        });
        MockServer.rest("POST", "Api/v1/File/MoveFiles", req -> {
            JsonObject folder = Db.find("folders", "id", req.param("FolderId"));
            if (folder == null) {
                return MockServer.ret(false, "文件夹不存在", null);
            }
            List<String> ids = req.params("FolderFileIdList");
            if (ids.isEmpty()) {
                return MockServer.ret(false, "请选择要移动的文件", null);
            }
            for (String id : ids) {
                if (own(id, Db.str(folder, "memberId")) == null) {
                    return MockServer.ret(false, "文件不存在", null);
                }
            }
            for (String id : ids) {
                own(id, Db.str(folder, "memberId")).addProperty("folderId", Db.str(folder, "id"));
            }
            return MockServer.ret(true, "移动成功", null);
        });
        MockServer.rest("POST", "Api/v1/File/Share", req -> {
            JsonObject entry = own(req.param("FolderFileId"), req.param("MemberId"));
            if (entry == null) {
                return MockServer.ret(false, "文件不存在", null);
            }
            List<String> to = req.params("MemberIdList");
            if (to.isEmpty()) {
                return MockServer.ret(false, "请选择共享人员", null);
            }
            for (String id : to) {
                if (Db.user(id) == null) {
                    return MockServer.ret(false, "用户不存在", null);
                }
            }
            for (String id : to) {
                add(id, Db.str(entry, "fileId"), Db.str(entry, "name"), req.param("MemberId"));
            }
            return MockServer.ret(true, "共享成功", null);
        });
        MockServer.rest("POST", "Api/v1/File/UploadShared", req -> {
            String memberId = req.param("MemberId");
            if (Db.user(memberId) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            List<String> fileIds = req.params("FileIdList");
            if (fileIds.isEmpty()) {
                return MockServer.ret(false, "请选择要共享的文件", null);
            }
            for (String fileId : fileIds) {
                if (Db.find("files", "id", fileId) == null) {
                    return MockServer.ret(false, "文件不存在", null);
                }
            }
            for (String fileId : fileIds) {
                String name = Db.str(Db.find("files", "id", fileId), "name");
                name = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                add(memberId, fileId, name, "");
                for (String to : req.params("SharedMemberIdList")) {
                    add(to, fileId, name, memberId);
                }
            }
            return MockServer.ret(true, "上传成功", null);
        });
    }

    private static List<JsonObject> entries(String memberId, Predicate<JsonObject> test) {
        return Db.where("folder_files", e -> Db.str(e, "memberId").equals(memberId) && test.test(e));
    }

    /** The member's own folder, or null. */
    private static JsonObject folder(String folderId, String memberId) {
        JsonObject folder = Db.find("folders", "id", folderId);
        return folder != null && Db.str(folder, "memberId").equals(memberId) ? folder : null;
    }

    /** The member's own file (not one shared with the member), or null. */
    private static JsonObject own(String folderFileId, String memberId) {
        JsonObject entry = Db.find("folder_files", "id", folderFileId);
        return entry != null && Db.str(entry, "memberId").equals(memberId) && Db.str(entry, "sharedBy").isEmpty() ? entry : null;
    }

    private static JsonObject rename(JsonObject row, String name, String missing) {
        if (row == null) {
            return MockServer.ret(false, missing, null);
        }
        if (name == null || name.trim().isEmpty()) {
            return MockServer.ret(false, "名称不能为空", null);
        }
        row.addProperty("name", name.trim());
        return MockServer.ret(true, "修改成功", null);
    }

    private static void add(String memberId, String fileId, String name, String sharedBy) {
        JsonObject entry = new JsonObject();
        entry.addProperty("memberId", memberId);
        entry.addProperty("folderId", "");
        entry.addProperty("fileId", fileId);
        entry.addProperty("name", name);
        entry.addProperty("sharedBy", sharedBy);
        entry.addProperty("createTime", Db.now());
        Db.insert("folder_files", "id", entry);
    }

    /** A file entry as the folder and shared lists give it. */
    private static JsonObject entry(JsonObject entry) {
        JsonObject row = new JsonObject();
        row.addProperty("FolderFileId", Db.str(entry, "id"));
        row.addProperty("ShowFileName", Db.str(entry, "name"));
        row.addProperty("CreateTime", Db.str(entry, "createTime"));
        row.add("File", file(entry));
        return row;
    }

    /** The kept file an entry names: id, name without and extension with its dot, size in KB, URL. */
    private static JsonObject file(JsonObject entry) {
        JsonObject kept = Db.find("files", "id", Db.str(entry, "fileId"));
        String name = Db.str(kept, "name");
        int dot = name.lastIndexOf('.');
        JsonObject file = new JsonObject();
        file.addProperty("FileId", Db.str(kept, "id"));
        file.addProperty("FileName", dot < 0 ? name : name.substring(0, dot));
        file.addProperty("FileExtension", dot < 0 ? "" : name.substring(dot));
        file.addProperty("FileSize", Math.round(kept.get("size").getAsLong() * 100 / 1024.0) / 100.0);
        file.addProperty("RelativePath", Db.fileUrl(kept));
        return file;
    }

    private static JsonObject files(JsonArray files) {
        JsonObject data = new JsonObject();
        data.add("Files", files);
        return data;
    }
}
