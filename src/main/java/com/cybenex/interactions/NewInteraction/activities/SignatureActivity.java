/*
 * Hosts a SignatureView with clear and save buttons, both routed through ClickListenerWrapper to
 * onClick. Save renders the view's path onto a new bitmap, writes it as a PNG in the cache
 * directory and returns the file's Uri string as "sign_url" with RESULT_OK. If anything in the
 * write fails, the error is logged, a toast shows, and the screen stays open so the user can try
 * again.
 */
package com.cybenex.interactions.NewInteraction.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.common.click.ClickListenerWrapper;

import com.cybenex.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Where a signature question's signature is drawn: clear starts again, save writes the drawing to a PNG file
 * and returns its address as "sign_url"; nothing drawn is not saved.
 */
public class SignatureActivity extends AppCompatActivity implements View.OnClickListener {

    public SignatureView signatureView;
    public Button btnClear, btnSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_signature);
        signatureView = findViewById(IdRes.signatureView);
        btnClear = findViewById(IdRes.btnClear);
        btnSave = findViewById(IdRes.btnSave);
        btnClear.setOnClickListener(new ClickListenerWrapper(this));
        btnSave.setOnClickListener(new ClickListenerWrapper(this));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity with the two buttons; any other view is ignored.
        if (v == btnClear) {
            signatureView.clear();
        } else if (v == btnSave) {
            save();
        }
    }

    public final void save() {
        if (signatureView.isEmpty()) {
            Toast.makeText(this, getString(StringIds.signature_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The timestamp in the name gives each save its own file in the cache directory;
            // nothing here deletes earlier files.
            File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
            // try-with-resources closes the stream before the Uri is returned, so the file is
            // complete when the caller reads it; PNG is lossless, so the quality value of 100 has
            // no effect.
            try (FileOutputStream out = new FileOutputStream(file)) {
                signatureView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent data = new Intent();
            data.putExtra("sign_url", Uri.fromFile(file).toString());
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception e) {
            Utilities.Log(e);
            Toast.makeText(this, getString(StringIds.signature_not_saved), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The drawing area: a finger's strokes drawn in black on white.
     */
    public static class SignatureView extends View {

        /**
         * The stroke style is set up once in the constructor: black, 6 pixels wide, with round
         * joins and caps.
         */
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Path path = new Path();
        /**
         * Stays true until a touch adds a line segment, and clear sets it back.
         */
        public boolean empty = true;

        public SignatureView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true for ACTION_DOWN is what makes the view receive the MOVE and
                    // UP events that follow; the down itself only moves the pen, without drawing.
                    path.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // ACTION_UP also adds a segment, so a tap without movement adds a zero-length
                    // line (drawn as a dot by the round cap) and marks the view as not empty.
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    invalidate();
                    return true;
                default:
                    return false;
            }
        }

        public boolean isEmpty() {
            return empty;
        }

        public void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        public Bitmap getBitmap() {
            // createBitmap throws for a zero width or height, as before layout, so each side is at
            // least 1 pixel. The bitmap is filled white first so the PNG does not depend on the
            // view's background.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
