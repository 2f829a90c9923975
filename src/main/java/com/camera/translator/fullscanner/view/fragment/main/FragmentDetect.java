/*
 * Shows a photo scaled to the screen width, sends it off for text detection, draws the words it
 * finds over the photo and translates marked text. onCreateView decodes the image and works out
 * its scaled height. It then starts the scan at once, or only after remote config has loaded the
 * two endpoint strings. startScan runs EncodeBitmapTask, whose UI-thread result starts
 * DetectTextTask; that task hands its list of Points to CustomCanvas.onReDraw. Language changes,
 * the swap button and callers of the static onGetTran all feed text through the same translate
 * request into translationText. A TextToSpeech engine for the source language is rebuilt on each
 * source change and shut down in onPause.
 */
package com.camera.translator.fullscanner.view.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.translator.fullscanner.MyApplication;
import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.canvas.CustomCanvas;
import com.camera.translator.fullscanner.controller.listener.OnGetText;
import com.camera.translator.fullscanner.controller.listener.OnGetTran;
import com.camera.translator.fullscanner.controller.utils.Const;
import com.camera.translator.fullscanner.controller.utils.ControllerCamera;
import com.camera.translator.fullscanner.controller.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDetect extends Fragment implements View.OnClickListener{
    private ImageView previewImage, downButton, backButton, transferButton, speakerButton;

    private RelativeLayout shareLayout, translateLayout, selectAllLayout;
    private TextView markedText, translationText;
    private NiceSpinner fromSpinner, toSpinner;
    /**
     * Detected words joined with spaces, used by select-all; it stays empty until a detection
     * succeeds.
     */
    private String imagePath, recognizedText = "";

    /**
     * Screen sizes come from the real display size, which includes the system bars; scaledHeight
     * is the image height once its width is stretched to screenWidth.
     */
    private int screenWidth, screenHeight, scaledHeight, sdkVersion;
    /**
     * Both task references are kept so a new run or goBack can cancel the one still pending.
     */
    private DetectTextTask detectTask;
    private EncodeBitmapTask encodeTask;

    /**
     * Static and null until startScan assigns them; the spinner and swap listeners call onGetTran
     * inside try blocks, so a call made before the scan starts ends in a printed exception.
     */
    public static OnGetTran onGetTran;
    public static OnGetText onGetText;

    private View animView;
    private Animation scanAnimation;
    private TextToSpeech tts;

    /**
     * Content type of the detection POST body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                goBack();
                break;
            case R.id.imgDown:
                toggleTranslatePanel();
                break;
            case R.id.imgSpeaker:
                speakText();
                break;

            case R.id.vSelectAll:
                // Hands over the full joined text; before any result this is the empty string.
                ControllerCamera.getInstance(getActivity()).startSelectAllText(recognizedText);
                break;

            case R.id.vShare:
                // Shares whatever the marked text view shows at the moment of the click.
                ControllerCamera.getInstance(getActivity()).shareText(markedText.getText().toString());
                break;
        }
    }

    /**
     * The path goes in under the key "path", which onCreate reads back.
     */
    public static FragmentDetect newInstance(String  path){
        FragmentDetect fragment = new FragmentDetect();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which decodes the file at this path.
        imagePath = getArguments().getString("path");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detect, null);

        int imageWidth = BitmapFactory.decodeFile(imagePath).getWidth();
        int imageHeight = BitmapFactory.decodeFile(imagePath).getHeight();

        Point realSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(realSize);

        screenWidth = realSize.x;
        screenHeight = realSize.y;
        // Multiplying before dividing keeps integer precision, e.g. screen width 1080 and a
        // 3000x4000 image give 1080 * 4000 / 3000 = 1440.
        scaledHeight = screenWidth * imageHeight / imageWidth;
        hideNavi();

        translateLayout = view.findViewById(R.id.viewTranslate);
        animView = view.findViewById(R.id.viewAnim);
        scanAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scan);

        previewImage = view.findViewById(R.id.imgView);
        downButton = view.findViewById(R.id.imgDown);
        selectAllLayout = view.findViewById(R.id.vSelectAll);
        backButton = view.findViewById(R.id.imgBack);
        shareLayout = view.findViewById(R.id.vShare);
        speakerButton = view.findViewById(R.id.imgSpeaker);
        markedText = view.findViewById(R.id.tv);
        translationText = view.findViewById(R.id.tvFind);
        fromSpinner = view.findViewById(R.id.spFrom);
        toSpinner = view.findViewById(R.id.spTo);
        transferButton = view.findViewById(R.id.imgTransfer);
        translationText.setText(R.string.timkiemvanban);
        // The preview and the bitmap sent for detection are scaled to the same screenWidth x
        // scaledHeight, so the coordinates the service returns are in the preview's pixel space.
        Bitmap previewBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imagePath), screenWidth, scaledHeight, false);
        previewImage.setImageBitmap(previewBitmap);

        ViewGroup.LayoutParams params = animView.getLayoutParams();
        // Gives the scan animation view the image's scaled height.
        params.height = scaledHeight;
        // Cancels an encode task left over from an earlier view creation of this same fragment.
        if(encodeTask!=null){
            encodeTask.cancel(true);
        }

        // If the fetch fails, startScan is never called: no animation shows and no detection runs.
        if(Const.checkFirebaseSuccessful()){
            startScan();

        }else{
            fetchRemoteConfig(getActivity());
        }

        return view;
    }

    /**
     * The source bitmap is decoded and scaled again here on the UI thread; only the JPEG and
     * Base64 work runs on the pool.
     */
    private void startScan(){
        encodeTask = new EncodeBitmapTask();
        encodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imagePath), screenWidth, scaledHeight, false));

        onGetTran = new OnGetTran() {
            @Override
            public void getTrans(String input) {
                // The codes are read on each call, so the latest spinner choice always applies.
                String languageFrom = Utils.getLanguageFromCode(getActivity());
                String languageTo = Utils.getLanguageToCode(getActivity());

                // Empty or null input sends no request and leaves translationText as it is.
                if (input == null || input.isEmpty())
                    return;

                try {
                    // URLEncoder turns spaces into '+' and escapes non-ASCII bytes; if it throws,
                    // the raw text is sent.
                    input = URLEncoder.encode(input, "utf-8");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The parameters are joined with '&' straight onto the base string, e.g. base +
                // "&sl=en&tl=fr&q=hello+world".
                String url = Const.TRANSLATE_GOOGLE + "&sl="+languageFrom+"&tl="+languageTo+"&q=" + input;
                Log.e("url", url);
                requestTranslation(url);
            }
        };

        onGetText = new OnGetText() {
            @Override
            public void getText(String out) {
                // If out is empty, the prompt string replaces the translation text.
                markedText.setText("");
                markedText.setText(out);
                if (out.isEmpty()){
                    translationText.setText(R.string.danhdau);
                }
            }
        };

    }
    /**
     * fetch(3600L) lets values cached for less than an hour count as fresh. The listener is scoped
     * to the activity, so it is dropped once the activity stops. On success the two fetched
     * strings are copied into Const before startScan reads them.
     */
    private void fetchRemoteConfig(final Activity activity) {
        MyApplication.mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled();

        MyApplication.mFirebaseRemoteConfig.fetch(3600L)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Activation has to come before getString, or the values from before
                            // the fetch would be read.
                            MyApplication.mFirebaseRemoteConfig.activateFetched();
                            Const.TRANSLATE_GOOGLE = MyApplication.mFirebaseRemoteConfig.getString("TRANSLATE_GOOGLE");
                            Const.getDataParam= MyApplication.mFirebaseRemoteConfig.getString("getDataParam");
                            Log.i("TRANSLATE_GOOGLE",Const.TRANSLATE_GOOGLE);

                            startScan();
                        }
                    }
                });
    }

    /**
     * onPreExecute starts the animation on the UI thread, doInBackground makes the Base64 JPEG,
     * and onPostExecute starts detection back on the UI thread.
     */
    class EncodeBitmapTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            animView.setVisibility(View.VISIBLE);
            animView.startAnimation(scanAnimation);
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            return encodeBitmap(bitmaps);
        }

        @Override
        protected void onPostExecute(String data) {
            sendVisionRequest(data);
        }

        /**
         * Base64.DEFAULT breaks its output into lines, so all whitespace is stripped. A raw
         * newline inside the JSON string literal built below would make the body invalid.
         */
        protected String encodeBitmap(Bitmap... bitmaps) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT).replaceAll("\\s+","");
        }

        protected void sendVisionRequest(String data) {
            // The Base64 alphabet has no quotes or backslashes, so the data can be spliced into
            // the string without escaping; up to 50 results are asked for.
            String json = "{\"requests\": [{\n                \"image\": {\n                    \"content\": \"" + data + "\"\n                },\n                \"features\": [{\n                    \"type\": \"TEXT_DETECTION\",\n                    \"maxResults\": 50\n                }]\n            }]}";

            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest
            // detection reaches showResults.
            if (detectTask != null) {
                detectTask.cancel(true);
            }
            detectTask = new DetectTextTask();
            // params[0] is the URL from remote config and params[1] the JSON body.
            detectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Const.getDataParam, json);
            super.onPostExecute(data);
        }
    }

    class DetectTextTask extends AsyncTask<String, Void, List<com.camera.translator.fullscanner.model.Point>> {
        @Override
        protected void onPreExecute() {
            // Sharing, the panel toggle and select-all stay off until showResults has usable
            // results.
            downButton.setEnabled(false);
            shareLayout.setEnabled(false);
            selectAllLayout.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected List<com.camera.translator.fullscanner.model.Point> doInBackground(String... strings) {
            return requestText(strings);
        }

        /**
         * Runs a blocking OkHttp call on the pool thread. It reads responses[0].textAnnotations,
         * maps it to Points with Gson and drops the first entry. A network, HTTP or parse failure
         * gives null.
         */
        protected List<com.camera.translator.fullscanner.model.Point> requestText(String... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(params[0])
                        .post(RequestBody.create(JSON, params[1]))
                        .build();

                Response response = client.newCall(request).execute();
                // A non-2xx status closes the response, is caught below and turns into a null result.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                // The body can be read only once, so it is kept in a local.
                String responseData = response.body().string();
                if (responseData != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // A response without these keys throws a JSONException, which is printed,
                        // and the method then returns null.
                        String textAnnotations = jsonObject.getJSONArray("responses").getJSONObject(0).getJSONArray("textAnnotations").toString();
                        List<com.camera.translator.fullscanner.model.Point> array = new Gson().fromJson(
                                textAnnotations, new TypeToken<List<com.camera.translator.fullscanner.model.Point>>() {
                                }.getType()
                        );

                        // Six annotations come back as five Points; an empty array throws here,
                        // and the outer catch turns that into null.
                        array.remove(0);
                        return array;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {

            }

            // Every failure path lands here, and showResults turns the null into a toast.
            return null;

        }

        @Override
        protected void onPostExecute(List<com.camera.translator.fullscanner.model.Point> results) {
            showResults(results);
        }

        /**
         * The animation stops first in every case. On null, or when the canvas has no redraw
         * callback, the controls stay disabled and recognizedText keeps its old value.
         */
        protected void showResults(List<com.camera.translator.fullscanner.model.Point> results) {
            super.onPostExecute(results);

            animView.setVisibility(View.GONE);
            animView.clearAnimation();

            if (results == null) {
                Toast.makeText(getActivity(), R.string.noresult, Toast.LENGTH_SHORT).show();
                return;
            }

            if (CustomCanvas.onReDraw == null) {
                return;
            }

            recognizedText = "";
            for (int i = 0; i < results.size(); i++) {
                com.camera.translator.fullscanner.model.Point recognizedPoint = results.get(i);
                // Each word gets a leading space, e.g. ["Hello", "world"] gives " Hello world".
                recognizedText = recognizedText + " " + recognizedPoint.getDescription();
            }

            downButton.setEnabled(true);
            shareLayout.setEnabled(true);
            selectAllLayout.setVisibility(View.VISIBLE);

            translateLayout.setVisibility(View.VISIBLE);
            downButton.setImageResource(R.drawable.ic_up);
            translationText.setText(R.string.danhdau);
            // The offset is half the leftover screen height, e.g. (2340 - 1440) / 2 = 450, the top
            // of an image centred vertically; it turns negative when the image is taller than the
            // screen.
            CustomCanvas.onReDraw.reDraw(results, (screenHeight - scaledHeight) / 2);

        }
    }

    /**
     * On API 19 and later this sets immersive-sticky fullscreen and sets it again whenever the
     * system clears the fullscreen flag; below that it does nothing.
     */
    public void hideNavi() {
        sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {

            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getActivity().getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A zero fullscreen bit means the bars have come back.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
    }

	@SuppressLint("ResourceType")
    private void goBack(){
        try{
            if (encodeTask != null) {
                encodeTask.cancel(true);
            }
            if (detectTask != null){
                detectTask.cancel(true);
            }

            getActivity().onBackPressed();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both spinners use the same list, so an index names the same language in either one; the
        // swap button depends on this to exchange indexes.
        fromSpinner.attachDataSource(Const.TRANSLATE_FROM);
        toSpinner.attachDataSource(Const.TRANSLATE_FROM);

        // Stored indexes bring back the last language choice.
        int selectedFrom = Utils.getSelectedFrom(getActivity());
        int selectedTo = Utils.getSelectedTo(getActivity());

        fromSpinner.setSelectedIndex(selectedFrom);
        toSpinner.setSelectedIndex(selectedTo);

        resetTts();

        // Swaps the stored indexes and the spinner selections and rebuilds speech for the new
        // source. It then translates the current translation back and shows it as the marked text.
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int from = Utils.getSelectedFrom(getActivity());
                int to = Utils.getSelectedTo(getActivity());

                // Both preferences are written before getTrans runs, so the request reads the
                // swapped codes.
                Utils.getSharedPrefs(getActivity()).edit().putInt(Utils.LANGUAGE_FROM_CODE, to).apply();
                Utils.getSharedPrefs(getActivity()).edit().putInt(Utils.LANGUAGE_TO_CODE, from).apply();

                fromSpinner.setSelectedIndex(to);
                resetTts();
                toSpinner.setSelectedIndex(from);

                try {
                    String input = translationText.getText().toString();
                    onGetTran.getTrans(input);
                    markedText.setText(input);
                    // Speech and later language changes use this text.
                    CustomCanvas.textTran = input;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The speech locale follows the source language, so the engine is rebuilt before
                // the text is translated again.
                Utils.getSharedPrefs(getActivity()).edit().putInt(Utils.LANGUAGE_FROM_CODE, i).apply();
                resetTts();
                try{
                    onGetTran.getTrans(CustomCanvas.textTran);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the target changes here, so the speech engine is left as it is.
                Utils.getSharedPrefs(getActivity()).edit().putInt(Utils.LANGUAGE_TO_CODE, i).apply();
                try{
                    onGetTran.getTrans(CustomCanvas.textTran);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        selectAllLayout.setOnClickListener(this);

        shareLayout.setOnClickListener(this);
        downButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
    }
    private void toggleTranslatePanel(){
        // Only GONE counts as hidden; any other state is hidden on click, and the icon follows the
        // panel.
        if(translateLayout.getVisibility()==View.GONE){
            downButton.setImageResource(R.drawable.ic_up);
            translateLayout.setVisibility(View.VISIBLE);
        }else{
            downButton.setImageResource(R.drawable.ic_down);
            translateLayout.setVisibility(View.GONE);
        }
    }
    private void speakText(){
        // QUEUE_FLUSH drops speech that is still playing; the locale was set in onInit.
        tts.speak(CustomCanvas.textTran, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onPause() {
        // The engine is released and nulled so that onResume knows to build a new one.
        if(tts!=null){
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The engine is shut down in onPause, so it is built again on return.
        if(tts==null){
            resetTts();
        }
    }

    /**
     * Shuts down any old engine before making a new one; onInit runs later and shows the speaker
     * only when the stored source index maps to a locale the engine supports.
     */
    private void resetTts(){
        if(tts!=null){
            tts.stop();
            tts.shutdown();
            tts = null;
        }

        tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
                if(status != TextToSpeech.ERROR) {
                    // Show the speaker only when the source language can be spoken

                    Locale locale = Const.lstLocale.get(Utils.getSelectedFrom(getActivity()));
                    // LANG_AVAILABLE, LANG_COUNTRY_AVAILABLE and LANG_COUNTRY_VAR_AVAILABLE show
                    // the speaker.
                    if(tts.isLanguageAvailable(locale)>=TextToSpeech.LANG_AVAILABLE){
                        speakerButton.setVisibility(View.VISIBLE);

                        tts.setLanguage(locale);
                    }else{
                        speakerButton.setVisibility(View.GONE);
                    }
                } else {
                    speakerButton.setVisibility(View.GONE);
                }

            }
        });
    }
    /**
     * GET request with a browser User-Agent header. An error shows a toast, and translationText
     * keeps its text.
     */
    private void requestTranslation(String url){
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("User-Agent","Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.139 Safari/537.36")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Uses the view's context, so the toast needs no getActivity call.
                        Toast.makeText(translationText.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseTranslation(response, id);
                    }

                    // Reads sentences[0].trans. If any part is missing, trans stays empty and
                    // translationText is left blank.
                    public void parseTranslation(String response, int id){
                        String trans = "";
                        Log.e("response", response);
                        try {
                            if(response!=null&&!response.isEmpty()){
                                JSONObject respObj = new JSONObject(response);
                                if(respObj.has("sentences")){
                                    JSONArray sentences = respObj.getJSONArray("sentences");
                                    // Only the first sentence is read, e.g.
                                    // {"sentences":[{"trans":"Hola"}]} gives "Hola"; an empty
                                    // array throws a JSONException, which is printed.
                                    JSONObject sentenceObj = sentences.getJSONObject(0);
                                    if(sentenceObj.has("trans")){
                                        trans = sentenceObj.getString("trans");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        translationText.setText("");
                        if(trans!=null&&!trans.isEmpty()){
                            translationText.setText(trans);
                        }
                    }
                });
    }
}
