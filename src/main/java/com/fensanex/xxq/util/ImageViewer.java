/*
 * Opens a message image URL in an external image viewer. When the ImageLoader already holds the
 * bitmap, the local file path is resolved and shown at once; otherwise showImage registers
 * downloadHandler for download results, requests the download and returns, and ImageLoadHandler
 * later calls showImage again with the downloaded URL.
 */
package com.fensanex.xxq.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;

import java.io.File;

public class ImageViewer {
    Context context;
    private String imagePath;

    public ImageViewer(Context context){
        this.context = context;
    }

    Handler downloadHandler = new ImageLoadHandler(this);

    public void showImage(String url){
        imagePath = "";

        ImageLoader loader = ImageLoader.getInstance(context);
        Bitmap bmp = loader.getBitmap(url, ImageType.ImageMessage);

        if(bmp != null){
            // When no file exists at the message-folder path, the portrait-folder path is taken
            // instead; the isFile check below decides whether either one is opened.
            File f = new File(ImageUtils.getImagePath(url,ImageType.ImageMessage));
            if(f.exists()){
                imagePath = ImageUtils.getImagePath(url,ImageType.ImageMessage);
            }else{
                imagePath = ImageUtils.getImagePath(url,ImageType.ImagePortrait);
            }
        }else{
            MessageCenter.getInstance().register(MessageType.MsgImageDownloadResult.name(), downloadHandler);
            XxqApplication.getInstance().getQuestionReplyHandler().downloadImage(url, ImageType.ImageMessage);
        }

        // After a download request imagePath is still empty, isFile is false and the method
        // returns; the viewer opens on the handler's later call.
        File file = new File(imagePath);
        if (null == file || !file.isFile()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        context.startActivity(intent);
    }


}
