/*
 * Shows a single image full screen. The image comes from the "imgpath" extra through Glide, with a
 * placeholder while loading and the launcher icon if loading fails. The caption shows the "title"
 * extra, and the close button finishes the activity.
 */
package notes.colorful;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ImageLayout extends Activity {

    private ImageView imgView;
    ProgressDialog dialogthread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imag_layout);
        imgView = (ImageView) findViewById(R.id.imageEnhance);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Glide.with(this).load(Uri.parse(extras.getString("imgpath"))).placeholder(R.drawable.ic_material_image_dark).error(R.drawable.ic_launcher).animate(R.anim.abc_fade_in).into(imgView);
            TextView title = (TextView) findViewById(R.id.imageName);
            // A missing or empty title hides the caption instead of leaving a blank line.
            if (extras.getString("title") != null && !extras.getString("title").equals("")) {
                title.setText(extras.getString("title"));
            } else {
                title.setVisibility(View.GONE);
            }
        }
        findViewById(R.id.fabClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
