package com.vivo.ic.webview.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.webview.model.PictureDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.FileNameUtil;

/**
 * Helper for base64 image strings, media-store queries and saving bitmaps; instance methods need
 * the Context given to the constructor.
 */
public class PictureUtil {
    /**
     * Linux API中任何涉及添加或移除xattr key的函数都会限制其关联的名称长度为255字节
     */
    private static final int LINUX_XATTR_NAME_MAX = 256;
    public String URL_ERROR = "URL_ERROR";
    private Context context;

    public PictureUtil(Context context) {
        this.context = context;
    }
    /**
     * 根据文件路径获取文件后缀名
     * @param fileName
     * @return
     */
    public static String getFileExtension(String fileName) {
        // With no dot, lastIndexOf gives -1, so the whole name is returned; "a.tar.gz" gives "gz",
        // without the dot.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * read from asset file
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String readAssetsTxt(Context context, String fileName) {
        // Any failure, including a missing asset, yields the literal "error" rather than an
        // exception, so callers cannot tell it apart from a file containing that text.
        try {
            //Return an AssetManager instance for your application's package 返回AssetManager对象，assets下面的相关文件操作类
            InputStream is = context.getAssets().open(fileName + ".txt");
            //Return an estimated number of bytes that can be read (or skipped over) from this InputStream without blocking by the next caller of a method for this InputStream
            //可以快速读取的字节数
            int size = is.available();

            //Read bytes from the input stream and store them into the buffer array buffer.
            //The number of bytes actually read are returned as an integer.
            //Readwould block until input data is available, end of file is detected,
            //or an exception is thrown.
            byte[] buffer = new byte[size];
            // Reads once into a buffer sized by available(); the result relies on that single read
            // filling the buffer.
            is.read(buffer);

            //close input stream
            is.close();
            //Constructs a new string by decoding the specified array of bytes
            //using the specified charset. The {@code String} constructed from this
            //string will not be shared with {@code bytes} so further modification
            //of {@code bytes} will not influence the result string.
            return new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    /**
     * 获取base64编码中的内容
     */
    public String baseUrlPhotosContent(String data){
        try{
            // With no comma, indexOf gives -1 and the whole string is returned; URL_ERROR comes
            // back only on an exception such as null input.
            return data.substring(data.indexOf(",")+1);
        }catch (Exception e){
            return URL_ERROR;
        }
    }

    /**
     * 获取base64编码中的类型
     */
    public String baseUrlPhotosHead(String data){
        return getFirstContent(data);
    }

    /**
     * 获取所有图片
     */
    public List<PictureDataModel> demand() {
        List<PictureDataModel> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Queries every external image row with all columns; the cursor is closed once the rows
        // are read, and a null cursor would throw on moveToNext.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        try {
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));  //获取图片的名字
            byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String description = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
            PictureDataModel pictureDataModel = new PictureDataModel();
            pictureDataModel.setName(name);
            pictureDataModel.setData(description);
            // Drops the last byte of the DATA blob before building the string, so an empty blob
            // gives length -1 and throws.
            pictureDataModel.setDetailed(new String(data, 0, data.length - 1));
            list.add(pictureDataModel);
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * @param path 判断文件夹或文件是否存在
     */
    public boolean fileIsExist(String path) {
        // Despite the name, a missing path is created as a directory; the result is true if it
        // existed or mkdirs succeeded.
        File file = new File(path);
        //file已经存在
        if (file.exists()) {
            //如果存在就返回true
            return true;
        } else {
            //如果不存在则创建目录，返回是否创建成功
            return file.mkdirs();
        }
    }

    /**
     * 获取base64编码中的图片类型
     * @param value
     * @return
     */
    public String getFirstContent(String value) {
        try {
            //判断正则表达式执行是否发生异常
            Pattern p = Pattern.compile("(?<=image/).*(?=;base64,)");
            Matcher m = p.matcher(value);
            // The find() result is ignored; with no match group() throws and the catch returns
            // URL_ERROR.
            m.find();
            // On API 29+ the type is returned bare ("png"); below that it gets a leading dot
            // (".png").
            if (Build.VERSION.SDK_INT >= 29) {
                return m.group();
            }else {
                return "."+m.group();
            }
        } catch (Exception e) {
            return URL_ERROR;
        }
    }

    /**
     * 判断媒体库中是否存在该名称的图片
     */
    public boolean isPicDetail(String pictureName) {
        // Loads the whole image library on every call and compares names with their extension
        // removed.
        boolean isPicName = false;
        List<PictureDataModel> datas = demand();
        if (null != datas && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (pictureName.equals(getFileNameNoEx(datas.get(i).getName()))) {
                    isPicName = true;
                }
            }
        }

        return isPicName;
    }

    /**
     * 获取文件后缀名
     *
     * @param file
     * @return
     */
    public String lastName(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        if (name.lastIndexOf(".") == -1) {
            return "";
        }
        // Returns the extension with its dot, e.g. "a.jpg" gives ".jpg"; no dot gives "" and a
        // null file gives null.
        return name.substring(name.lastIndexOf("."));
    }

    /**
     * 保存图片，文件名过长时返回false
     */
    public boolean saveBitmapData(Bitmap bitmap, final String fileName, final String attachFileFormat) {
        if (bitmap == null) {
            return false;
        }
        String attachName = fileName;
        // Names of 256 characters or more are rejected; this counts chars, not bytes.
        if (attachName.length() >= LINUX_XATTR_NAME_MAX) {
            return false;
        }
        return saveImage(bitmap, attachName, attachFileFormat);
    }

    public boolean saveImage(Bitmap bitmap, String fileName, String attachFileFormat) {
        boolean saver = true;
        // API 29+ writes through MediaStore into DCIM/; older versions write a file directly under
        // external storage.
        if (Build.VERSION.SDK_INT >= 29) {

            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
                // The MIME type uses the upper-cased format, but the bitmap is always compressed
                // as PNG whatever the format says.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + attachFileFormat.toUpperCase());
                Uri external = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (external != null) {
                    OutputStream output = context.getContentResolver().openOutputStream(external);
                    if (output != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        output.flush();
                        output.close();
                    }
                }
            } catch (Exception e) {
                saver = false;
                e.printStackTrace();
            }

        } else {
            String storePath = Environment.getExternalStorageDirectory() + "/" + "vivoimages";
            File file = new File(storePath);
            if (!file.exists()) {
                file.mkdir();
            }
            File imgFile = new File(file, FileNameUtil.buildFileName(fileName, attachFileFormat));
            // If the built name leads the file outside the store folder (for example through path
            // separators), nothing is written.
            if (!TextUtils.equals(storePath, imgFile.getParent())) {
                return false;
            }
            try {
                FileOutputStream fos = new FileOutputStream(imgFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The media store insert runs only on API 28; 29+ takes the other branch.
                if (Build.VERSION.SDK_INT > 27) {
                    //将图片插入系统媒体库
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), imgFile.getAbsolutePath(), fileName, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                saver = false;
            }

            // The scan broadcast is sent even when writing failed.
            Uri uri = Uri.fromFile(new File(imgFile.getPath()));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        }
        return saver;
    }

    /**
     * 去掉文件后缀名
     * @param filename
     * @return
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // The second test always holds, so any dot, even a leading one, cuts the name: ".png"
            // gives "".
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Base64编码转换成Bitmap
     */
    public Bitmap stringBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Base64.DEFAULT and the flag 0 used by stringToBitmap are the same; a bad string or
            // undecodable image gives null.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将Base64编码的图片转换成Bitmap
     * @param base64String
     * @return
     */
    public Bitmap stringToBitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64String, 0);

            //将byte数组转换成Bitmap
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
