/*
 * Static helpers over java.io.File for deleting files and whole directory trees, creating files,
 * directories and temp files, checking existence and size, renaming, joining paths, sorting a path
 * into Fty by extension, and writing JPEG thumbnails of images and videos. deleteDir hands a plain
 * file to deleteFile and a directory to the recursive deleteDirectory. createTempFile calls
 * createDir when its directory is missing. Each thumbnail method ends in SaveBitmap, which
 * replaces any file already at the target path. Apart from the private getFileSize, failures come
 * back as false, null or 0 instead of being thrown.
 */
package com.quarato.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * 文件系统简单封装
 */

public class LgFile {
    private static final String TAG = "LgFile";
    /**
     * Suffix added to the source path to name the thumbnail that CreatePicThumb and CreateRecThumb
     * write, e.g. "a.jpg" gives "a.jpg.pic".
     */
    public  static final String PICSTR = ".pic";
    /*###########################################################################*/
    public enum Fty {
        /**
         * Result of fileType: PIC for jpg/jpeg/png, REC for mov/avi/mp4/st, TMP for tmp, and Nul
         * for anything else or an empty path.
         */
        Nul, PIC, REC,TMP ;
    }
    /*###########################################################################*/
    /**
     * 路径格式的正则表达式
     */
    private static String matches = "/[A-Za-z]:/[^:?\"><*]*";

    /**
     * 删除指定的目录
     *
     * @param dirPath 目录路径
     * @return 删除目录是否成功
     */
    public static boolean deleteDir(String dirPath) {
        // Null, one-character paths and "/" are refused before the file system is touched, so none
        // of them can start a recursive delete.
        if (dirPath != null) {
            if (dirPath.length() < 2) return false;
            if (dirPath.equals("/")) return false;
        } else return false;

        File dirFile = new File(dirPath);// 如果dir对应的文件不存在，则退出
        if (!dirFile.exists()) return false;

        // Any existing path that is not a plain file is handled as a directory.
        if (dirFile.isFile()) // 删除单个文件
            return deleteFile(dirPath);
        else  // 删除目录下的所有文件
            return deleteDirectory(dirPath);
    }

    /**
     * 删除指定目录及其中的所有内容。
     *
     * @param dir
     *            要删除的目录的路径
     * @return 删除目录是否成功
     */
    public static boolean deleteDirectory(String dir) {
        boolean flag = true;
//如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) dir = dir + File.separator;
        File dirFile = new File(dir);
//如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) return false;
//删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles gives null on an I/O error; the directory is then left untouched and the call
        // fails.
        if (files == null) return false;
        for (int i = 0; i < files.length; i++) {
//删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                Log.i("删除目录", files[i].getAbsolutePath() + " 成功");
                // The first child that cannot be deleted stops the walk, and the directory itself
                // is kept because it is no longer empty.
                if (!flag) break;
            }
//删除子目录
            else {
                // Recursion goes as deep as the tree is nested.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
//删除当前目录
        if (dirFile.delete()) return true;
        else return false;
    }

    /**
     * 创建单个文件
     *
     * @param filePath
     *            文件路径[+文件名]
     * @return 创建文件成功返回true，失败返回false
     */
    public static boolean createFile(String filePath) {
        File file = new File(filePath); // 判断文件是否存在
        // An existing file gives false, so a false result does not by itself tell "already there"
        // apart from a real failure.
        if (file.exists()) {
            Log.i("createFile", "目标文件已存在" + filePath);
            return false;
        }
        // This is checked on the raw string, since a trailing separator names a directory.
        if (filePath.endsWith(File.separator)) {
            Log.i("createFile", "目标文件不能为目录！");
            return false;
        }
        // getParentFile is null for a bare name such as "a.txt", which is then created relative to
        // the working directory.
        if (file.getParentFile() != null && !file.getParentFile().exists()) { // 如果目标文件所在的目录不存在，则创建父目录
            Log.i("createFile", "目标文件所在目录不存在，准备创建它！");
            if (!file.getParentFile().mkdirs()) {
                Log.i("createFile", "创建目标文件所在的目录失败！");
                return false;
            }
        }
// 创建目标文件
        try {
            // createNewFile returns false if the file appeared after the exists check.
            if (file.createNewFile()) {
                Log.i("createFile", "创建文件成功:" + filePath);
                return true;
            } else {
                Log.i("createFile", "创建文件失败！");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("createFile", "创建文件失败！" + e.getMessage());
            return false;
        }
    }

    /**
     * 创建目录
     *
     * @param destDirName
     *            目标目录路径
     * @return 目录创建成功返回true，否则返回false
     */
    public static boolean createDir(String destDirName) {
        if (!destDirName.endsWith(File.separator)) destDirName = destDirName + File.separator;

        File dir = new File(destDirName);
        // An existing directory gives false, which is why createTempFile tests for existence
        // before it calls here.
        if (dir.exists()) return false;

        // mkdirs also creates any missing parent directories.
        boolean k = dir.mkdirs();
        Log.d(TAG,"createDir: " + (k?"成功":"失败") + " "+ destDirName );
        return k;
    }

    /**
     * 创建临时文件
     *
     * @param prefix
     *            临时文件名的前缀
     * @param suffix
     *            临时文件名的后缀
     * @param dirName
     *            临时文件所在的目录， 如果为null，将在默认的临时文件目录里创建
     * @return 临时文件创建成功返回文件的绝对路径，否则返回null
     */
    public static String createTempFile(String prefix, String suffix,
                                        String dirName) {
        File tempFile = null;
        if (dirName == null) {
            try {
// 在默认的文件夹中创建临时文件
                tempFile = File.createTempFile(prefix, suffix);
// 返回临时文件的路径
                return tempFile.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("createTempFile", "创建临时文件失败：" + e.getMessage());
                return null;
            }
        } else {
            File dir = new File(dirName);
// 如果临时文件所在目录不存在，首先创建
            if (!dir.exists() && !createDir(dirName)) {
                Log.i("createTempFile", "创建临时文件失败，不能创建临时文件所在的目录！");
                return null;
            }
            try {
// 在指定目录中创建临时文件
                tempFile = File.createTempFile(prefix, suffix, dir);
                return tempFile.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("createTempFile", "创建临时文件失败!" + e.getMessage());
                return null;
            }
        }
    }

    public static boolean IsExists(String filePathandName) {
        boolean ret = false;
        // Null or "" gives false without a File being built.
        if (filePathandName != null && !filePathandName.equals("")) {
            try {
                File myFile = new File(filePathandName);
                if (myFile.exists()) ret = true;
            } catch (Exception e) {
                Log.e(TAG, "IsExists() : " + e);
            }
        }
        return ret;
    }

    private static long getFileSize(File file) throws Exception
    {
        long size = 0;
        // A missing file is logged and gives 0; a file that cannot be opened throws to the caller.
        if (file.exists()){
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        else{
            Log.e(TAG,"获取文件大小不存在!");
        }
        return size;
    }

    public static long fileSize(String filePath)
    {
        long size = 0;
        try {
            File file = new File(filePath);
            // Gives File.length for an existing regular file, and 0 for a missing path, a
            // directory or any exception, so 0 also stands for an empty file.
            if (file.exists()){
                if(file.isFile())size = file.length();
            }
        }catch (Exception e){

        }
        return size;
    }


    /**
     * * 删除单个文件 * * @param
     * 要删除的文件的文件名 * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String fileName) {
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(fileName)) return false;
        File file = null;
        try {
            file = new File(fileName);// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
            // Directories fail isFile, so this method never removes one.
            if (file.isFile() && file.exists()) {
                return file.delete();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean renameFile(String oldPathandName,String newPathandName){
        boolean ret = false;
        try {
            File o = new File(oldPathandName);
            File n = new File(newPathandName);
            // The result is whatever renameTo returns; any exception gives false.
            ret =  o.renameTo(n);
        }catch (Exception e){
        }
        return ret;
    }

    public static String SplicingPath(String rootpath, String suffix)
    {
        // Joins with one slash: ("/a", "b") and ("/a/", "b") both give "/a/b". A null or empty
        // root gives null, and the suffix is used as it is.
        if (rootpath == null || rootpath.length() < 1) return null;
        String pathandname = null;
        String tmprootpath = rootpath.substring(rootpath.length() - 1, rootpath.length());
        pathandname = rootpath + "/" + suffix;
        if (tmprootpath.equals("/")) pathandname = rootpath + suffix;
        return pathandname;
    }


    public static Fty  fileType(String pathandName)
    {
        Fty ty = Fty.Nul;
        if (null == pathandName || pathandName.equals("")) return ty;
        // Checks run in order PIC, REC, TMP through lgUtil.checkFType, and the first match wins.
        if ( lgUtil.checkFType(pathandName,"jpg","jpeg","png"))
        {
            ty = Fty.PIC ;
        }
        else if ( lgUtil.checkFType(pathandName,"mov","avi","mp4","st")){
            ty = Fty.REC;
        }
        else if ( lgUtil.checkFType(pathandName,"tmp")){
            ty = Fty.TMP;
        }

        return ty;
    }

    public static boolean CreateThumb(String pathandfilename, String thumbPathandFilename)
    {
        if (pathandfilename == null || pathandfilename.equals("")) return false;

        Bitmap s = null;
        try {
            // Images are decoded directly. Videos first get a MINI_KIND frame from ThumbnailUtils.
            // An exception during decoding leaves s null, so the method returns false.
            if ( lgUtil.checkFType(pathandfilename,"jpg","png","jpeg")) {
                s = BitmapFactory.decodeFile(pathandfilename);
            }
            else if ( lgUtil.checkFType(pathandfilename,"mov","avi","mp4")){

                Log.w(TAG,"CreateThumb: "+IsExists(pathandfilename) + "  "+pathandfilename);
                s = ThumbnailUtils.createVideoThumbnail(pathandfilename, MediaStore.Images.Thumbnails.MINI_KIND);

                if ( s == null ){
                    // 系统无法生成缩略图时改用 FFmpeg 取帧
                    FFmpegMediaMetadataRetriever mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();

                    mediaMetadataRetriever.setDataSource(pathandfilename);
                    s = mediaMetadataRetriever.getScaledFrameAtTime(-1 , 640, 480);
                    mediaMetadataRetriever.release();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if ( s == null)return false;
        // An integer divisor keeps the width at 640 or more where possible: width 2000 gives rt 3
        // and a 666-pixel-wide result, and any width under 1280 gives rt 1, so the size is kept.
        int rt = Math.max(s.getWidth()  / 640, 1);

        return SaveBitmap(Bitmap.createScaledBitmap(s, s.getWidth()/rt, s.getHeight()/rt, true), thumbPathandFilename);
    }


    public static boolean CreatePicThumb(String pic){
        if (pic == null || pic.equals("")) return false;
        Bitmap s = BitmapFactory.decodeFile(pic);
        if (s == null) return false;
        // The divisor comes from the height and aims near 120 pixels: height 480 gives rt 4 and
        // 120 pixels, height 300 gives rt 2 and 150, and heights under 240 keep their size.
        int rt = Math.max(s.getHeight() / 120, 1);
        return SaveBitmap(Bitmap.createScaledBitmap(s, s.getWidth()/rt,s.getHeight()/rt, true), pic+PICSTR);
    }
    public static boolean CreateRecThumb(String pthandfile){
        if (pthandfile == null || pthandfile.equals("")) return false;
        // The frame is saved without rescaling; a null frame makes SaveBitmap return false.
        Bitmap b = ThumbnailUtils.createVideoThumbnail(pthandfile, MediaStore.Images.Thumbnails.MINI_KIND);
        return SaveBitmap( b, pthandfile+PICSTR);
    }
    public static boolean SaveBitmap(Bitmap b,String pathandfile){
        if ( b == null || pathandfile == null )return false;

        try {
            File myCaptureFile = new File(pathandfile);
            // Writes JPEG at quality 100 whatever the target's extension, after deleting any file
            // already there.
            if (myCaptureFile.exists()) myCaptureFile.delete();

            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream out = new FileOutputStream(myCaptureFile)) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static String getCregetCreateTimeateTime(String filepath){
        String createtimestring = null;
        try {
            // This runs a Windows cmd command, so it only works where cmd exists.
            Process p = Runtime.getRuntime().exec(new String[] {"cmd", "/C", "dir", filepath, "/tc"});
            InputStream is = p.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            // Reads the command's standard output and keeps the first 17 characters of the first
            // line ending in ".txt"; the result is null if no line matches or the command cannot
            // start.
            while ((line = br.readLine()) != null) {
                if (line.endsWith(".txt")) {
                    createtimestring = line.substring(0, 17);
                    break;
                }
            }
            br.close();
            p.destroy();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        System.out.println("创建时间    "+createtimestring);
        return createtimestring;
    }
}
