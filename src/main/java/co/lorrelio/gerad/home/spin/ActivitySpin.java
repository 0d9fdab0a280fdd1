/*
 * Runs a shake-to-crack screen: accelerometer readings taken while the activity is resumed drive a
 * four-step egg animation with crack sounds, and the fourth counted shake stops listening and asks
 * for a lottery result. The activity creates a PresenterSpin and attaches itself as its view. The
 * presenter passes the request to ModelSpin, whose network callback comes back through the
 * presenter into ResponseLotteryResult or HandleError. The sensor listener is registered in
 * onResume and removed in onPause, and the sound pool lives from onCreate to onDestroy.
 */
package co.lorrelio.gerad.home.spin;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;

public class ActivitySpin extends Persian implements Contract.ViewSpin, SensorEventListener {

    private SensorManager sensorManager;

    private MyClass mClass = new MyClass();

    private TextView shakeHeader, shakeBody, txtShaked, txtGift, txtHeaderGift;
    private ImageView imgLogoShaking, imgEgg, imgGift;
    private CardView cvGift;
    /**
     * Time in milliseconds of the last shake that counted. It is set in onCreate, so strong
     * readings in the first 1.5 seconds after creation are ignored.
     */
    private long lastUpdate;
    private LinearLayout layoutGift;
    private Button btnSubmit;
    private SoundPool soundPool;
    /**
     * Sound ids returned by SoundPool.load, passed to play at each crack stage.
     */
    private int cracking1fx, cracking2fx, cracking3fx, cracking4fx;
    /**
     * Shakes counted so far. It stays between 0 and 3 between calls, because setCrack increments
     * it first and resets it to 0 on the fourth.
     */
    private int iCrack = 0;
    private PresenterSpin presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        lastUpdate = System.currentTimeMillis();

        presenter = new PresenterSpin();
        // Attaching here also links the presenter to its model, which must be done before setGift
        // requests a result.
        presenter.AttachView(this);

        shakeHeader = findViewById(R.id.shakeHeader);
        txtHeaderGift = findViewById(R.id.txtHeaderGift);


        shakeBody = findViewById(R.id.shakeBody);
        imgLogoShaking = findViewById(R.id.imgLogoShaking);
        imgEgg = findViewById(R.id.imgEgg);

        txtShaked = findViewById(R.id.txtShaked);

        layoutGift = findViewById(R.id.layoutGift);
        cvGift = findViewById(R.id.cvGift);
        txtGift = findViewById(R.id.txtGift);
        imgGift = findViewById(R.id.imgGift);

        btnSubmit = findViewById(R.id.btnSubmit);


        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        imgLogoShaking.startAnimation(rotateAnimation);

        btnSubmit.setOnClickListener(v -> onBackPressed());
        // Allows up to 5 streams at once on the music stream. The sounds load here and play on
        // later shakes.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        cracking1fx = soundPool.load(this, R.raw.cracking_1, 1);
        cracking2fx = soundPool.load(this, R.raw.cracking_2, 1);
        cracking3fx = soundPool.load(this, R.raw.cracking_3, 1);
        cracking4fx = soundPool.load(this, R.raw.cracking_4, 1);
        // The gift header stays hidden until a lottery result arrives.
        txtHeaderGift.setVisibility(View.GONE);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor mySensor = event.sensor;

        if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            getAccelerometer(event);
        }
    }

    private void getAccelerometer(SensorEvent event) {
        float[] values = event.values;
        // Movement
        float x = values[0];
        float y = values[1];
        float z = values[2];

        long curTime = System.currentTimeMillis();

        // Squared acceleration magnitude in units of g, which avoids a square root. At rest the
        // total is about 9.81 squared, giving 1. A reading of (0, 0, 14) gives 196 / 96.2 ≈ 2.04
        // and passes the check below, so the threshold of 2 matches a magnitude of about 1.41 g.
        float gForceSquared = (x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
        // A shake counts at twice gravity, at most once every 1.5 seconds
        if (gForceSquared >= 2)
        {
            // Returning before lastUpdate changes means the 1.5 second window runs from the last
            // counted shake, not from the latest strong reading.
            if (curTime - lastUpdate < 1500) return;
            lastUpdate = curTime;
            setCrack();
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume. If the screen is paused and resumed after the egg has
        // broken, shaking starts over from the reset count.
        sensorManager.registerListener(this, sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops readings while the activity is not in the foreground, so shakes only count while
        // it is resumed.
        sensorManager.unregisterListener(this);

    }

    private void setCrack() {
        iCrack++;
        // Stages 1 to 3 swap the egg image, play a crack and tilt the egg by +5, -5 and +5 degrees
        // in turn. Stage 4 breaks the egg.
        switch (iCrack) {
            case 1:
                imgEgg.setImageDrawable(getResources().getDrawable(R.drawable.pg_egg1));
                soundPool.play(cracking1fx, 1, 1, 0, 0, 1);
                setRoate(5);
                break;
            case 2:
                imgEgg.setImageDrawable(getResources().getDrawable(R.drawable.pg_egg2));
                soundPool.play(cracking2fx, 1, 1, 0, 0, 1);
                setRoate(-5);
                break;
            case 3:
                imgEgg.setImageDrawable(getResources().getDrawable(R.drawable.pg_egg3));
                soundPool.play(cracking3fx, 1, 1, 0, 0, 1);
                setRoate(5);
                break;
            case 4:
                // Unregistering first keeps further shakes from reaching this method while the
                // gift is fetched. The counter then returns to 0 and the tilt to 0 degrees.
                sensorManager.unregisterListener(this);
                iCrack = 0;
                setRoate(0);
                imgEgg.setImageDrawable(getResources().getDrawable(R.drawable.pg_egg4));
                soundPool.play(cracking4fx, 1, 1, 0, 0, 1);
                setGift();
                break;
        }
    }

    /**
     * Rotates from 0 to the given degrees around the image centre in 100 ms. fillAfter keeps the
     * final tilt, and the next call starts again from 0.
     */
    private void setRoate(int degrees) {
        RotateAnimation anim = new RotateAnimation(0f, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setDuration(100);
        anim.setFillAfter(true);
        imgEgg.startAnimation(anim);

    }

    private void setGift() {
        layoutGift.setVisibility(View.VISIBLE);
        txtGift.setText("در حال دریافت جایزه...");
        // Hiding the button keeps the user from leaving through it while the request is pending.
        // Both callbacks show it again.
        btnSubmit.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.gift_anim);

        cvGift.startAnimation(anim);
        // The answer arrives later through the presenter in ResponseLotteryResult or HandleError.
        presenter.GetLotteryResult(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the resources held by the loaded sounds.
        soundPool.release();
        soundPool = null;
    }

    @Override
    public void ResponseLotteryResult(String text) {
        // Shows the header, replaces the waiting text set in setGift with the server's text and
        // brings back the button, which closes the screen.
        txtHeaderGift.setVisibility(View.VISIBLE);
        txtGift.setText(text);
        btnSubmit.setVisibility(View.VISIBLE);


    }

    @Override
    public void HandleError(String error) {
        // A null error can come from the model, for example when the server reports failure with
        // an empty error list. That case and an empty string both show a fixed fallback message.
        if (error == null || error.isEmpty())
            txtGift.setText("چیزی با خطا مواجه شده است لطفا دوباره تلاش کنید.");
        else
            txtGift.setText(error);
        btnSubmit.setVisibility(View.VISIBLE);
    }
}
