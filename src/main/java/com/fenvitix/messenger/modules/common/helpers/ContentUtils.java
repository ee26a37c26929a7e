/*
 * Static file and content helpers for a messenger app. They manage a scratch folder under the
 * public Pictures directory, download over HTTP into the app cache through the application's
 * shared OkHttp client, and copy files byte by byte. The scratch folder is hidden from media
 * scanners, and any file older than five minutes is pruned on each successful lookup.
 * safeDownloadFileObs chains these steps. It downloads into the cache on an IO thread, copies the
 * result into the scratch folder, and then delivers the absolute path or an error on the Android
 * main thread.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.fenvitix.messenger.modules.common.Application;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContentUtils {
    public static final String NOMEDIA = ".nomedia";

    /**
     * Returns null when the folder cannot be created. Otherwise each call makes sure the .nomedia
     * marker exists and deletes stale files, so anything stored here lasts only about five minutes
     * after it was last modified.
     */
    public static File getPicturesDir() {
        final File publicPicturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File tmpPicturesFolder = new File(publicPicturesFolder, "FuzdTmp");
        boolean result = true;
        if (!tmpPicturesFolder.exists()) {
            result = tmpPicturesFolder.mkdirs();
        }
        if (!result) {
            FLog.e("ContentUtils: unable create pictures dir: " + tmpPicturesFolder);
            return null;
        } else {
            createNoMedia(tmpPicturesFolder);
            deleteOldFiles(tmpPicturesFolder);
        }
        return tmpPicturesFolder;
    }

    private static void deleteOldFiles(File dir) {
        final File[] files = dir.listFiles();
        for (File f : files) {
            // The marker is skipped here so pruning never removes it.
            if (!f.getName().equals(NOMEDIA)) {
                final long currentTime = System.currentTimeMillis();
                // 1000 * 60 * 5 = 300000 ms. For example, a file modified six minutes ago is
                // 360000 ms old, which is more than 300000, so it is deleted.
                if (currentTime - f.lastModified() > 1000 * 60 * 5) {
                    final boolean result = f.delete();
                    FLog.d(ContentUtils.class.getSimpleName() + " delete old files: "
                        + f.getName() + " date: " + f.lastModified() + " deleted: " + result);
                }
            }
        }
    }

    /**
     * An empty .nomedia file tells Android's media scanner not to index the folder's images into
     * galleries. If creating it fails, the error is only logged.
     */
    private static void createNoMedia(File dir) {
        final File nomedia = new File(dir, NOMEDIA);
        try {
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            FLog.e(ContentUtils.class.getSimpleName() + " error create nomedia file " + e);
        }

    }

    public static String base64Encode(String sourceMsg) {
        // Base64.DEFAULT wraps its output into lines, so the result ends with a newline.
        return Base64.encodeToString(sourceMsg.getBytes(), Base64.DEFAULT);

    }

    public static Drawable getDrawableByName(Context context, String iconName) {
        int resourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when the app package has no drawable with that name, and this
        // maps that case to null.
        return resourceId == 0 ? null : ContextCompat.getDrawable(context, resourceId);
    }

    /**
     * Blocks while the request runs, because execute is synchronous. filePath is resolved inside
     * the cache directory, and a null context falls back to the Application instance. Returns null
     * on a non-successful response or on any IOException.
     */
    public static File downloadFile(Context context, String httpPath, String
            filePath) {
        try {
            final OkHttpClient okHttpClient = Application.getInstance().getOkHttpClient();
            final Request request = new Request.Builder()
                    .url(httpPath)
                    .addHeader("Content-Type", "application/json")
                    .build();

            Context _context = context;
            if (context == null) {
                _context = Application.getInstance();
            }
            final Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // The body is closed before the early return so its connection is released.
                response.body().close();
                return null;
            }
            final File content = new File(_context.getCacheDir(), filePath);
            // Try-with-resources closes both the file sink and the response body, even if the
            // write fails.
            try (BufferedSink sink = Okio.buffer(Okio.sink(content)); ResponseBody body = response.body()) {
                sink.writeAll(body.source());
            }

            return content;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    public static boolean isHttpPath(final String path) {
        // Matches the scheme anywhere in the string, not only as a prefix.
        return path != null && (path.contains("http:") || path.contains("https:"));
    }

    /**
     * Deletes depth-first: children go before their directory, because File.delete does not remove
     * a non-empty directory. A null argument does nothing.
     */
    static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            final boolean result = fileOrDirectory.delete();
            FLog.d("delete recursive file " + fileOrDirectory + " result: " + result);
        }
    }

    /**
     * clazz only supplies the log tag. A file that does not exist is skipped without a log entry.
     */
    public static void deleteFile(Class clazz, File cachedImageFile) {
        if (cachedImageFile == null) {
            FLog.d(clazz.getSimpleName() + " file is null!");
        } else if (cachedImageFile.exists()) {
            final boolean isDeleted = cachedImageFile.delete();
            FLog.d(clazz.getSimpleName() + " delete file: " + cachedImageFile + " result: " + isDeleted);
        }
    }

    public static File getNotExitingFile() {
        return new File(getPicturesDir(), "not_existing_file.file");
    }

    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. Each pass copies at most 1024
            // bytes, and an existing dst is overwritten.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    public static void safeDownloadFileObs(final String imagePath, Action1<String> onNext,
                                           Action1<Throwable> onError) {
        final Observable<String> objectObservable = Observable.create(subscriber -> {
            // nanoTime gives each call its own name, which is used for both the cache file and its
            // copy.
            final String fileName = "" + System.nanoTime();
            final File fileInCache = downloadFile(null, imagePath, fileName);
            if (fileInCache == null || !fileInCache.exists()) {
                subscriber.onError(new RuntimeException("No file has been downloaded"));
            } else {
                final File fileInPicturesDir = new File(ContentUtils.getPicturesDir(), fileName);
                try {
                    ContentUtils.copy(fileInCache, fileInPicturesDir);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // The partial copy is removed so that the existence check below reports the
                    // failure through onError.
                    fileInPicturesDir.delete();
                }

                if (fileInPicturesDir.exists()) {
                    subscriber.onNext(fileInPicturesDir.getAbsolutePath());
                } else {
                    subscriber.onError(new RuntimeException("No file has been copied"));
                }

            }
            subscriber.onCompleted();
        });
        // subscribeOn runs the blocking download on an IO thread, while observeOn delivers onNext
        // and onError on the main thread.
        objectObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public static String getFileInfo(File file) {
        // Reports the size in KB with two decimals, e.g. 1536 bytes gives 1.50 KB. The decimal
        // separator follows the default locale.
        return file.getAbsolutePath() + " size: " + String.format("%.02f", file.length() * 1.0f / 1024) + " KB";
    }

    public static boolean fileExists(File imageFile) {
        return imageFile != null && imageFile.exists();
    }
}
