/*
 * Loads an image from the app's assets as a Drawable, decoded at a reduced sample size so it comes
 * out near a requested width and height. loadAssetDrawable opens the asset stream and hands it to
 * decodeSampledBitmap, which reads it twice: first for the bounds only, then, after rewinding, for
 * the pixels. calculateSampleSize picks the downscale factor between the two passes.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetImageLoader
{
    private Context context;



    public AssetImageLoader(Context ctx)
    {
        context = ctx;
    }


    /**
     * Returns 1 unless a raw dimension exceeds the request; otherwise returns the smaller of the
     * rounded height and width ratios. For example, raw 1000x600 with a 200x200 request gives a
     * height ratio of 3 and a width ratio of 5, so 3. The request sizes are expected to be
     * positive.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        if (rawHeight > reqHeight || rawWidth > reqWidth)
        {

            final int heightRatio = Math.round((float)rawHeight / (float)reqHeight);
            final int widthRatio = Math.round((float) rawWidth / (float)reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        return inSampleSize;
    }

    private static Bitmap decodeSampledBitmap(InputStream stream,int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, but it
        // still consumes the stream.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);

        // reset stream so it can be decoded again
        try
        {
            // Rewinds the stream for the second decode; a failure here is only printed and
            // decoding goes on.
            stream.reset();
        }
        catch (IOException excep)
        {
            excep.printStackTrace();
        }
        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(stream, null, options);
    }



    /**
     * Returns null if the asset can't be opened or read. width and height only steer the sample
     * size, so the result is not scaled to exactly that size.
     */
    public Drawable loadAssetDrawable(String filename,int width, int height)
    {
        Drawable img = null;
        InputStream stream;

        try
        {
            stream = context.getAssets().open(filename);
            Bitmap imgBitmap = decodeSampledBitmap(stream, width, height);
            stream.close();
            img = new BitmapDrawable(context.getResources(), imgBitmap);
        } catch (IOException ex) {
        }

        return img;
    }
}
