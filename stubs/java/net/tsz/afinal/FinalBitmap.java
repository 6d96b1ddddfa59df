// Stand-in for afinal's net.tsz.afinal.FinalBitmap: display(view, url) hands on to Picasso.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class FinalBitmap {
    private final Context context;
    private int loadingImage;
    private int loadfailImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    public void display(View imageView, String uri) {
        if (!(imageView instanceof ImageView)) {
            return;
        }
        if (uri == null || uri.trim().isEmpty()) {
            if (loadfailImage != 0) {
                ((ImageView) imageView).setImageResource(loadfailImage);
            }
            return;
        }
        com.squareup.picasso.RequestCreator request = Picasso.with(context).load(uri);
        if (loadingImage != 0) {
            request.placeholder(loadingImage);
        }
        if (loadfailImage != 0) {
            request.error(loadfailImage);
        }
        request.into((ImageView) imageView);
    }
}
