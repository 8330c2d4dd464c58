/*
 * Shows a shareable summary of one car and lets the user share a link and an image of it. The
 * activity takes a MyCar and two reminder counts from its Intent. It fills each text with a phrase
 * chosen from the car's parsed JSON, distance, purchase date, reminder counts and score. onCreate
 * binds the views first, then reads the extras, then calls initUI, which needs myCar and both
 * counts already set. The share button runs showShare, which builds the link with sharePath and
 * the picture with initImagePath.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class CheZhuDeFenXiuYiXiaActivity extends Activity {

    @InjectView(R.id.back_imageView)
    ImageView back_imageView;

    @InjectView(R.id.title_name)
    TextView title_name;
    @InjectView(R.id.share_button)
    Button share_button;

    @InjectView(R.id.car_score)
    TextView car_score;
    @InjectView(R.id.car_name)
    TextView car_name;
    @InjectView(R.id.riqi_json)
    TextView riqi_json;
    @InjectView(R.id.licheng_json)
    TextView licheng_json;
    @InjectView(R.id.youhao_json)
    TextView youhao_json;
    @InjectView(R.id.tixing_json)
    TextView tixing_text;
    @InjectView(R.id.chepai_json)
    TextView chepai_json;
    @InjectView(R.id.alert_text)
    TextView alert_text;

    MyCar myCar;

    /**
     * Reminder counts from the Intent, or -1 when the extra is absent. initUI treats -1 like zero,
     * and sharePath sends it as is.
     */
    int ExpireNumber;
    int NotOpenNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiuyiixa_activity);

        // Must run before any view field is touched, since every view used below is assigned here.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        title_name.setText("秀一下");
        ExpireNumber  = intent.getIntExtra("ExpireNumber", -1);
        NotOpenNumber = intent.getIntExtra("NotOpenNumber", -1);

        // The mycar extra is required, because the lines below call methods on it.
        myCar = (MyCar) intent.getSerializableExtra("mycar");

        back_imageView.setOnClickListener(onClickListener);
        share_button.setOnClickListener(onClickListener);
        car_name.setText(myCar.getName());
        car_score.setText(myCar.getCarScore());

        initUI();
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_imageView:
                    finish();
                    break;
                case R.id.share_button:
                    showShare();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each text gets either a value from the car or a fixed fallback phrase when the car has no
     * data for it.
     */
    public void initUI() {
       Map<String, String > map =  new ParseJsonTools().parseMyCarJson(myCar);

        //车牌
        if (map.containsKey("chepai")) {
            chepai_json.setText(map.get("chepai"));
        } else {
            chepai_json.setText("珍稀车牌海选未入围");
        }

        //油耗
        if (map.containsKey("youhao")) {
            youhao_json.setText(map.get("youhao"));
        } else {
            youhao_json.setText("省油达人海选未入围");
        }

        //行驶里程计算
        float totalDistance = myCar.getTotalDistance();
        if (totalDistance > 0) {
          // Distance is divided by 10000, doubled, then truncated: 25000 gives 2.5 * 2.0 = 5.0,
          // shown as 5.
          int licheng =   (int) (totalDistance / 10000 * 2.0f);

            licheng_json.setText("已陪我驶过" + licheng + "万里风雨");

        } else {
            licheng_json.setText("旅途达人海选未入围");
        }


        String timeStr = myCar.getCarData(); //购买时间
        if ("".equals(timeStr) || timeStr == null) {
            riqi_json.setText("默契搭档海选未入围");

        } else {
            TimerTools  timerTools = new TimerTools();
            String currentDay = timerTools.getDataStr3(System.currentTimeMillis()); //现在时间
            // daysBetween parses both strings as yyyy-MM-dd, so the stored purchase day and
            // today's string need that form.
            int days = daysBetween(timeStr, currentDay);

            if (days < 90) { //不满一个季度
                riqi_json.setText("我在期待与ta一起迎来第一个季节变换");

            } else if (days > 90){ //按季度计数
                // Counts whole quarters by integer division: 200 days gives 200 / 90 = 2.
                int jidu = days / 90;
                riqi_json.setText("相濡以沫，共同品尝过" + jidu + "次季节变换");

            }
        }


        // Unopened reminders take priority over expiring ones. The all-clear line appears only
        // when both counts are zero or below.
        if (NotOpenNumber > 0) { //还差未开的用车小秘书个数
            tixing_text.setText("还差" + NotOpenNumber + "位用车小秘书没招到，今后怕是有状况忘记处理");

        } else {
            if (ExpireNumber > 0) { //即将过期的用车小秘书个数
                tixing_text.setText(ExpireNumber+ "位用车小秘书的提醒正被我无视，希望不要出状况");
            } else {//全都开通并未过期

                tixing_text.setText("6位用车小秘书与我配合默契，无隐忧");
            }
        }


        // getCarScore must hold a whole number as text. A score of 85 falls past the 100 check and
        // lands in the >= 80 branch.
        int carScore = Integer.valueOf(myCar.getCarScore());

        if (carScore == 100) {

            alert_text.setText("我是万里挑一的爱车之人！");

        } else if (carScore >= 80) {

            alert_text.setText("我即将达到人车合一忘我之境界！");

        } else if (carScore >= 60) {

            alert_text.setText("距人车合一的境界还差点意思…");

        } else if (carScore >= 40) {

            alert_text.setText("我还需要与车多一些交流…");

        } else if (carScore <= 40) {

            alert_text.setText("我有点对不起我的车...");

        }
    }

    /**
     * ShareSDK is initialised on each share, before the OnekeyShare is built. The link from
     * sharePath serves as title link, text, url and site url. The image is the file from
     * initImagePath.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();

        oks.setNotification(R.drawable.about_icon, getString(R.string.app_name));

        oks.setTitle("分享我的爱车分数");
        oks.setTitleUrl(sharePath());
        oks.setText(sharePath());

        String path = initImagePath();
        oks.setImagePath(path);//确保SDcard下面存在此张图片

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(sharePath());

        // site是分享此内容的网站名称，仅在Qzone分享时使用
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(sharePath());

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("分享我的爱车分数");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(sharePath());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(sharePath());

        // 启动分享GUI
        oks.show(this);

    }

    /**
     * 计算两个日期之间相差的天数
     *
     * @param smdate
     *            较小的时间
     * @param bdate
     *            较大的时间
     * @return 相差天数
     */
    public static int daysBetween(String smdate, String bdate) {
        // Starts at 0, so a date that fails to parse yields 0 days, because the exception is only
        // printed. The millisecond difference is divided by 86400000 ms per day and truncated, so
        // 45.5 days of difference give 45.
        long between_days = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(smdate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            long time2 = cal.getTimeInMillis();
            between_days = (time2 - time1) / (1000 * 3600 * 24);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Integer.parseInt(String.valueOf(between_days));
    }



    public String sharePath() {

        // Builds the query string from the car's fields and the two reminder counts, appending
        // each value as plain text.
        String SharePath = "http://www.carapp.example/appshare/?name=" + myCar.getName()
                + "&carnumber=";
        if (myCar.getChepai() != null && !"".equals(myCar.getChepai())) {
            String chepai = myCar.getChepai();
            // Drops the first two characters of the plate, so a plate needs at least two
            // characters.
            chepai = chepai.substring(2);
            SharePath = SharePath + chepai;
        }

        SharePath = SharePath + "&autoid=" + myCar.getCarInfoID() +
                "&oilwear=" + myCar.getAVG_Econ() +
                "&score=" +  myCar.getCarScore() +
                "&notice=" + ExpireNumber +
                "&unotice=" + NotOpenNumber +
                "&mileage=" + myCar.getTotalDistance() +
                "&dt=" + myCar.getCarData();

        return  SharePath;
    }


    /**
     * Returns the path of a.jpg in the external storage root. It writes a badge drawable there as
     * a JPEG at quality 100 only when the file doesn't exist yet, so later calls reuse the same
     * file. When storage isn't mounted, the path stays empty. Any error is printed and the path is
     * returned unchanged.
     */
    private String initImagePath() {
        String FILE_NAME = "/a.jpg";
        String imagePath = "";
        try {
            if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists() ) {
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + FILE_NAME;
            }
            File file = new File(imagePath);
            if ( ! file.exists() ) {
                file.createNewFile();

                  Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.dafen_bao_huizhang2);
                  FileOutputStream fos=new FileOutputStream(file);
                  pic.compress(Bitmap.CompressFormat.JPEG, 100, fos); //将位图信息压缩到指定的输出流中。
                  fos.flush();//刷新此缓冲的输出流。
                  fos.close();//关闭流。
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return imagePath;
    }
}
