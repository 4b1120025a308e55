/*
 * Shows the details of one service, passed in as a serializable CheWuMain extra under "msg": its
 * logo, its HTML remark in a WebView, and its name as a heading. onCreate builds the image options
 * before setControl, which uses them to load the logo. The phone icon dials the number shown in
 * tv_tel. Two buttons open either the office grid (CheWuSActivity) or the booking form
 * (CheWuYuYueActivity), passing the service id and name, and then close this screen.
 */
package com.fz.car.chewudaili;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.chewu.entity.CheWuMain;
import com.fz.car.utily.Phone;
import com.fz.car.utily.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CheWuServiceDelActivity extends BaseActivity implements View.OnClickListener
{


    private TextView tv_title;

    private WebView webView;
    private TextView tv_name, tv_tel,service_name;
    /**
     * Overwritten in onCreate by the intent extra, which may be null. setControl checks for null
     * before loading the logo and the remark.
     */
    CheWuMain chewumsg = new CheWuMain();
    private ImageView iv_logo;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    String OfficeID;
    String ServiceID;
    String ServiceName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        chewumsg = (CheWuMain) getIntent().getSerializableExtra("msg");
        // Images are cached in memory and on disk and decoded as RGB_565. A failed load or an
        // empty URI shows the placeholder avatar instead.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
        .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
        .showImageOnFail(R.drawable.mini_avatar_shadow)
        .showImageForEmptyUri(R.drawable.mini_avatar_shadow)
        .bitmapConfig(Bitmap.Config.RGB_565).build();
        setContentView(R.layout.activity_chewuservicedel);
        setControl();
    }




    public void setControl()
    {
        tv_title = (TextView) findViewById(R.id.tv_title);
        service_name = (TextView) findViewById(R.id.service_name);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_title.setText("车务详情");
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_name = (TextView) findViewById(R.id.tv_name);

        findViewById(R.id.iv_tel).setOnClickListener(this);
        findViewById(R.id.tv_yuyue).setOnClickListener(this);
        findViewById(R.id.yuyue).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        if (chewumsg!=null && chewumsg.getServiceImage()!=null) {
            // The service image is stored as a path relative to the server, so the host is
            // prefixed before loading.
            imageLoader.displayImage("http://app.example" + chewumsg.getServiceImage(), iv_logo, options);

        }
        if (chewumsg!=null && chewumsg.getServiceRemark()!=null) {
            // make the relative image paths in the remark absolute
            String html = chewumsg.getServiceRemark().replace("/Upload/Images/Article/", "http://app.example/Upload/Images/Article/");
            // The base URL is null, which works because the remark's image paths were made
            // absolute just above.
            webView.loadDataWithBaseURL(null,html, "text/html","utf-8", null);
        }
        service_name.setText(chewumsg.getServiceName() + "介绍");

    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.iv_tel:
            // Dials only when the trimmed number is non-empty; otherwise a toast reports that the
            // number is empty.
            if (tv_tel.getText().toString().trim()!=null && !tv_tel.getText().toString().trim().equals("")) {
                Phone.Dial(tv_tel.getText().toString().trim(),this );

            }
            else
            {
                ToastUtil.show(this, "电话号码为空!");
            }
            break;
        case R.id.tv_yuyue:
            intent = new Intent(this, CheWuSActivity.class);
            intent.putExtra("ServiceID", chewumsg.getServiceID());
            intent.putExtra("ServiceName", chewumsg.getServiceName());
            break;
        case R.id.yuyue:
            intent = new Intent(this, CheWuYuYueActivity.class);
            intent.putExtra("ServiceID", chewumsg.getServiceID());
            intent.putExtra("ServiceName", chewumsg.getServiceName());
            break;
        default:
            break;
        }
        // Only the two navigation buttons set intent. The dial branch leaves it null, so this
        // screen stays open after a call.
        if (intent!=null) {
            startActivity(intent);
            finish();
        }

    }

}
