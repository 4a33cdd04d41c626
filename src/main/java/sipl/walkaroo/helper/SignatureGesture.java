/*
 * Hosts a drawing view built in code inside the layout's signaturePad frame, and wires two buttons
 * to it: Clear empties the drawing, while Save asks whether anything was drawn and, if so, renders
 * it to PNG for the result. The view owns all drawing state, one Path holding every stroke and a
 * signed flag, and the activity reaches it only through clear, isSigned and toPng.
 */
package sipl.walkaroo.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sipl.walkaroo.R;

import java.io.ByteArrayOutputStream;

/**
 * The signature screen. The user signs with a finger; Save returns RESULT_OK with "status" =
 * "done" and the PNG bytes of the signature under "draw". Back, or Save with nothing drawn, ends
 * the screen with RESULT_CANCELED.
 */
public class SignatureGesture extends AppCompatActivity {

    SignatureView signatureView;
    Button btnSave, btnClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_gesture);

        signatureView = new SignatureView(this);
        FrameLayout signaturePad = findViewById(R.id.signaturePad);
        // FrameLayout gives a child added without layout params MATCH_PARENT in both directions,
        // so the pad fills the frame.
        signaturePad.addView(signatureView);

        btnSave = findViewById(R.id.btnSave);
        btnClear = findViewById(R.id.btnClear);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signatureView.isSigned()) {
                    Intent data = new Intent();
                    data.putExtra("status", "done");
                    data.putExtra("draw", signatureView.toPng());
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
                // finish runs on both branches, so the result set just above is the one the caller
                // receives.
                finish();
            }
        });
    }

    /**
     * A white pad that draws the finger's strokes in black.
     */
    static class SignatureView extends View {

        /**
         * moveTo starts a new sub-path without clearing earlier ones, so the Path keeps every
         * stroke until clear resets it.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint();
        private boolean signed = false;

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP
                // events of the same gesture.
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                // UP also sets the flag, so a single tap with no movement already counts as
                // signed.
                case MotionEvent.ACTION_UP:
                    path.lineTo(x, y);
                    signed = true;
                    break;
                default:
                    // Other actions, such as ACTION_CANCEL, leave the path and the flag as they
                    // are and skip the redraw.
                    return false;
            }
            invalidate();
            return true;
        }

        void clear() {
            path.reset();
            signed = false;
            invalidate();
        }

        boolean isSigned() {
            return signed;
        }

        /**
         * The pad as it shows, background included, as PNG bytes.
         */
        byte[] toPng() {
            // The bitmap takes the view's current size. draw paints the white background under the
            // path, so the PNG has no transparency; the quality value is ignored for PNG, which is
            // lossless.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
    }
}
