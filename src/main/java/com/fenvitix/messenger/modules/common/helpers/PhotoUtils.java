/*
 * Prepares photos by honouring the EXIF orientation tag and by shrinking large images. getAngle
 * turns the tag into 0, 90, 180 or 270 degrees. rotateFileIfNeeded, resizeImage and
 * getRotatedBitmap apply that angle with a Matrix: the first rewrites the file in place, the
 * second writes a new resized JPEG, and the third returns a Bitmap. Resized files and camera files
 * live in ContentUtils.getPicturesDir(), which clearPicFolder wipes.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtils {

    public static final int WIDTH_320 = 320;
    public static final int WIDTH_1300 = 1300;
    public static final int WIDTH_2000 = 2000;

    /**
     * When the angle is non-zero, replaces the file's content with a quality-100 JPEG of the
     * rotated image. IO and out-of-memory errors are only logged, never thrown.
     */
    public static void rotateFileIfNeeded(File file) {
        int angle;

        try {
            angle = getAngle(file);

            if (angle != 0) {
                // Decode the file, rotate it by the EXIF angle and write it back
                Matrix mat = new Matrix();
                mat.postRotate(angle);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;

                Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), options);
                Bitmap resultBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                        bmp.getHeight(), mat, true);

                FileOutputStream outputStream = new FileOutputStream(file);
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            }

        } catch (IOException e) {
            FLog.w("-- Error in setting image");
        } catch (OutOfMemoryError e) {
            FLog.w("-- OOM Error in setting image");
        }
    }


    /**
     * Writes a new upright JPEG into the pictures folder, shrunk according to maxSize. If the
     * source is missing, cannot be decoded or any error occurs, it returns the placeholder from
     * ContentUtils.getNotExitingFile instead.
     */
    public static File resizeImage(Context context, String file, int maxSize) {
        int targetWidth = maxSize;
        File resultFile ;
        try {
            File imageFile = new File(file);
            if (!imageFile.exists()) {
                return ContentUtils.getNotExitingFile();
            }

            File destinationFolder = ContentUtils.getPicturesDir();
            resultFile = new File(destinationFolder, System.nanoTime() + "_resized.jpg");


            int angle = getAngle(imageFile);

            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

            bmpFactoryOptions.inJustDecodeBounds = true;
            // The bounds-only decode fills outWidth and outHeight without allocating pixels. A
            // value of -1 in either one means the file is not a decodable image.
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmpFactoryOptions);

            if (bmpFactoryOptions.outWidth == -1 || bmpFactoryOptions.outHeight == -1) {
                return ContentUtils.getNotExitingFile();
            }

            // An upright image that is already within maxSize on both sides is copied unchanged. A
            // rotated one falls through even when it is small, because it still has to be
            // re-encoded upright.
            if ( angle == 0 && bmpFactoryOptions.outHeight <= targetWidth && bmpFactoryOptions.outWidth <= targetWidth){
                ContentUtils.copy(imageFile, resultFile);

                return resultFile;
            }

            // Example with maxSize 1300 and a 4000x3000 photo: widthRatio = ceil(4000/1300) = 4
            // and heightRatio = ceil(3000/1300) = 3. The larger value, 4, becomes inSampleSize,
            // and the decoder produces 1000x750. An image that only needs rotation gets both
            // ratios equal to 1 and is decoded at full size.
            int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) targetWidth);
            int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) targetWidth);

            if (heightRatio > 1 || widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    bmpFactoryOptions.inSampleSize = heightRatio;
                } else {
                    bmpFactoryOptions.inSampleSize = widthRatio;
                }
            }

            bmpFactoryOptions.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmpFactoryOptions);



            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            Bitmap src = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

            int quality = 90;
            try (FileOutputStream out = new FileOutputStream(resultFile)) {
                src.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return ContentUtils.getNotExitingFile();
        }
        return resultFile;
    }

    /**
     * Returns the necessary rotated bitmap
     *
     * @param file - the image file
     * @return - the rotated bitmap
     */
    public static Bitmap getRotatedBitmap(File file) {
        int angle;

        try {
            angle = getAngle(file);
            Matrix mat = new Matrix();
            mat.postRotate(angle);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

            // With angle 0 the decoded bitmap is returned as is; otherwise a rotated copy is made.
            // Null is returned after IO or out-of-memory errors, so callers must check for it.
            return angle == 0 ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), mat, true);

        } catch (IOException e) {
            e.printStackTrace();
            FLog.e("-- Error in setting image");
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            FLog.e("-- OOM Error in setting image");
        }

        return null;
    }

    /**
     * Any other orientation value, including mirrored ones or a missing tag (read as
     * ORIENTATION_NORMAL), gives 0. An IOException from reading the EXIF data propagates to the
     * caller.
     */
    private static int getAngle(File file) throws IOException {
        ExifInterface exif = new ExifInterface(file.getPath());
        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int angle = 0;

        if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
            angle = 90;
        }

        else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
            angle = 180;
        }

        else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
            angle = 270;
        }

        return angle;
    }

    public static File resizeImage(Context ctx, Uri uri, int size) {
        // Resolves the Uri to a filesystem path with UriParseUtils, then runs the path-based
        // resize.
        String file = UriParseUtils.getPath(ctx, uri);
        return resizeImage(ctx, file, size);
    }

    public static File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp;
        File storageDir = ContentUtils.getPicturesDir();
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static void clearPicFolder() {
        // Clears the same folder that resizeImage and createImageFile write into, so files they
        // returned earlier may no longer exist afterwards.
        File picFolder = ContentUtils.getPicturesDir();
        ContentUtils.deleteRecursive(picFolder);
    }
}
