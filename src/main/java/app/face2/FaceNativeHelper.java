/*
 * Links stored face records with face matching. It adds and updates records through FaceRepository
 * and, after each successful write, asks FaceMemory to reload faces. It turns FaceMemory match
 * results either into the shared matchedFaces list or into Face objects carrying name, role, box
 * and colour. matchedFaces is read by DescriptionRuler and replaced only by updateMatchedFaces, so
 * a description reflects the last match that ran with updating enabled.
 */
package app.face2;

import app.util.VisionLog;

import kotlin.collections.CollectionsKt;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;

import app.data.face.FaceRepository;

import com.vivo.evmevik.processcore.bean.Face;
import com.vivo.evmevik.processcore.bean.FacePosition;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import entity.FaceEntry;
import entity.RoleEntry;

import app.face.FaceDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 人脸辅助工具类
 */
public abstract class FaceNativeHelper {

    /**
     * Entries recognized in the last updating match; the field is final and refilled in place, so
     * readers holding the reference see the new contents.
     */
    public static final ArrayList<FaceEntry> matchedFaces = new ArrayList<>();

    /**
     * Colour names handed out by position in a match result, wrapping around after ten.
     */
    public static final List<String> faceColors = CollectionsKt.listOf(new String[]{"红", "橙", "黄", "绿", "青", "蓝", "紫", "黑", "粉", "棕"});

    /**
     * 向数据库中添加一个人脸
     *
     * @param faceInfo 要插入的人脸信息
     * @return 0 添加成功，8 已有相同姓名，-1 不成功
     */
    public static int addFaceToDatabase(FaceEntry faceInfo) {
        // Returns 8 when a non-empty nickname already exists, 0 after a successful insert followed
        // by a reload, and -1 when the insert reports failure or anything throws; an empty or null
        // nickname skips the duplicate check.
        try {
            boolean isNameEmpty = TextUtils.isEmpty(faceInfo.nickname);
            // 相同姓名禁止添加人员 姓名不为空人脸才需要比对姓名是否相同
            if (!isNameEmpty && FaceRepository.Companion.getInstance().getFaceByName(faceInfo.nickname) != null) {
                return 8;
            }
            boolean success = FaceRepository.Companion.getInstance().insertFace(faceInfo);
            if (success) {
                VisionLog.debug("FaceNativeHelper", "addFaceFeatureToDatabase: success");
                FaceMemory.getInstance().dispatchFaceLoad(1, null);
                return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            String message = e.getMessage();
            VisionLog.errorWithThrowable("FaceNativeHelper", "addFaceFeatureToDatabase error:" + message, e);
            return -1;
        }
    }

    /**
     * 向数据库中添加人脸
     */
    public static void addFacesToDatabase(ArrayList<FaceEntry> faceEntries) {
        try {
            // An empty list returns before any insert or reload; unlike the single add there is no
            // duplicate-name check, and failures are only logged.
            if (faceEntries.isEmpty()) {
                return;
            }
            FaceRepository.Companion.getInstance().insertFaces(faceEntries);
            FaceMemory.getInstance().dispatchFaceLoad(1, null);
        } catch (Exception e) {
            String message = e.getMessage();
            VisionLog.errorWithThrowable("FaceNativeHelper", "addFaceFeatureToDatabase error:" + message, e);
        }
    }

    /**
     * 进行人脸匹配
     * @param bitmap 原始图片
     */
    public static ArrayList<Pair<Integer, Rect>> matchFacesFromBitmap(Bitmap bitmap) {
        // Matching here passes TRUE and refreshes matchedFaces, so this path feeds
        // DescriptionRuler.
        ArrayList<Pair<Integer, Rect>> matchFaces = FaceMemory.getInstance().matchFaces(bitmap, Boolean.TRUE);
        updateMatchedFaces(matchFaces);
        return matchFaces;
    }

    /**
     * 更新人脸、角色表
     *
     * @param faceEntry faceEntry
     */
    public static void updateFaceInDatabase(FaceEntry faceEntry) {
        FaceRepository config = FaceRepository.Companion.getInstance();
        // A non-empty role name is inserted and then read back to set roleId; if the lookup
        // returns null, the entry keeps its old roleId.
        if (!TextUtils.isEmpty(faceEntry.roleName)) {
            String roleName = faceEntry.roleName;
            config.insertRole(roleName);
            RoleEntry roleByName = config.getRoleByName(roleName);
            if (roleByName != null) {
                faceEntry.roleId = roleByName.id;
            }
        }

        FaceDao faceDao = config.faceDao;
        // getClass throws NullPointerException here when faceDao is null, outside both try blocks.
        faceDao.getClass();
        SQLiteDatabase database;
        try {
            database = faceDao.db;
        } catch (Exception ignored) {
            return;
        }
        int id = faceEntry.id;
        try {
            // Rewrites the row whose id equals faceEntry.id; a null database, zero updated rows or
            // an exception returns silently with no log and no reload.
            if (database == null || database.update("table_face", faceEntry.toContentValues(), "id = ?", new String[]{String.valueOf(id)}) == 0) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        VisionLog.debug("FaceNativeHelper", "updateFaceFeatureToDataBase success:" + faceEntry);
        // Only the updated id is passed, with code 2, whereas inserts pass 1 and no ids.
        ArrayList integers = CollectionsKt.arrayListOf(new Integer[]{id});
        FaceMemory.getInstance().dispatchFaceLoad(2, integers);
    }

    /**
     * 更新matchedFaces集合
     *
     * @param matchFaces 人脸匹配结果
     */
    public static void updateMatchedFaces(ArrayList<Pair<Integer, Rect>> matchFaces) {
        List<FaceEntry> tableFaces = FaceRepository.Companion.getInstance().getFaces(true);
        ArrayList<FaceEntry> newMatchedFaces = new ArrayList<>();
        for (Pair<Integer, Rect> matchedFace : matchFaces) {
            Integer id = matchedFace.first;
            VisionLog.debug("FaceNativeHelper", "doMatchFaceFromStream result id = " + id + " tableFaces.size = " + tableFaces.size());
            // Null or negative ids are skipped, so they never reach matchedFaces.
            if (id == null || id < 0) {
                continue;
            }
            // Every stored entry with that id is added, in result order; if the same id occurs
            // twice in the result, its entry is added twice.
            for (FaceEntry faceEntry : tableFaces) {
                if (faceEntry.id == id) {
                    newMatchedFaces.add(faceEntry);
                }
            }
        }
        // ArrayList equality compares element by element, so the shared list is only touched when
        // its contents differ.
        if (!Objects.equals(matchedFaces, newMatchedFaces)) {
            matchedFaces.clear();
            matchedFaces.addAll(newMatchedFaces);
        }
    }

    /**
     * 1. 基于已存储的人脸特征库，进行人脸匹配
     * 2. 根据id去从数据库获取人脸、角色的姓名，使用 Face 对象整理出返回给调用者
     */
    public static ArrayList<Face> matchFaces(Bitmap bitmap, boolean needUpdate) {
        boolean isMatched;
        // This call passes FALSE, unlike matchFacesFromBitmap, and matchedFaces is refreshed only
        // when needUpdate is true.
        ArrayList<Pair<Integer, Rect>> matchFaces = FaceMemory.getInstance().matchFaces(bitmap, Boolean.FALSE);
        if (needUpdate) {
            updateMatchedFaces(matchFaces);
        }
        List<FaceEntry> tableFaces = FaceRepository.Companion.getInstance().getFaces(true);
        ArrayList<Face> matchFaceList = new ArrayList<>();
        int i = 0;
        for (Object item : matchFaces) {
            int next = i + 1;
            // Guards the position counter against wrapping past the int range.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Pair<Integer, Rect> pair = (Pair) item;
            Integer id = pair.first;
            VisionLog.debug("FaceNativeHelper", "doMatchFaceFromStream result id = " + id);
            for (FaceEntry faceEntry : tableFaces) {
                // A null id matches no entry.
                if (id != null && faceEntry.id == id) {
                    isMatched = true;
                } else {
                    isMatched = false;
                }
                if (isMatched) {
                    // String.valueOf turns a null nickname or role into the text null.
                    Face face = new Face("", "", "", new FacePosition(0, 0, 0, 0));
                    face.setFaceName(String.valueOf(faceEntry.nickname));
                    face.setFaceRole(String.valueOf(faceEntry.roleName));
                    face.getFacePosition().setTopLeftX(pair.second.left);
                    face.getFacePosition().setTopLeftY(pair.second.top);
                    face.getFacePosition().setBottomRightX(pair.second.right);
                    face.getFacePosition().setBottomRightY(pair.second.bottom);
                    // The colour comes from the result's position, not from the stored face, and
                    // unmatched results are counted too; the twelfth result (i = 11) takes index
                    // 11 % 10 = 1, the second colour.
                    face.setFaceColor(faceColors.get(i % faceColors.size()));
                    matchFaceList.add(face);
                }
            }
            i = next;
        }
        return matchFaceList;
    }
}
