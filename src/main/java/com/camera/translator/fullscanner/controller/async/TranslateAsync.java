/*
 * Translates text through a web translation endpoint, shows the result in a given TextView and
 * saves each non-empty result to the history database. translate builds a GET URL from the source
 * text and the language codes and sends it through OkHttpUtils. The callback shows a progress
 * dialog before the request and stores the parsed text on response. When the request completes, it
 * writes the history entry and updates the view. The class does not extend AsyncTask: OkHttpUtils
 * does the network work, and its callbacks carry the results back.
 */
package com.camera.translator.fullscanner.controller.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.database.HistoryHelper;
import com.camera.translator.fullscanner.controller.utils.Const;
import com.camera.translator.fullscanner.model.History;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateAsync {

    private String tag = "TAG_Translate";
    private String sourceText, sourceLang, targetLang;
    private TextView resultView;
    /**
     * Set by onResponse and read by onAfter; it stays null when the request fails.
     */
    private String translatedText;
    private ProgressDialog progressDialog;
    private Context context;

    public TranslateAsync(Context context, String sourceText, String sourceLang, String targetLang, TextView tvResult) {
        this.context = context;
        this.sourceText = sourceText;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
        this.resultView = tvResult;
    }

    private String getUrl(String text, String sourceLang, String targetLang) {
        String encodedText = "";
        try {
            encodedText = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String sourceQuery = "&sl=".concat(sourceLang);
        String targetQuery = "&tl=".concat(targetLang);
        String textQuery = "&q=".concat(encodedText);
        // Parameters are appended in the order tl, sl, q. For example, translating "hi" from en to
        // fr adds &tl=fr&sl=en&q=hi to the TRANSLATE_GOOGLE base.
        return Const.TRANSLATE_GOOGLE + targetQuery + sourceQuery + textQuery;
    }

    private void saveHistory(){
        HistoryHelper helper = HistoryHelper.getInstance(context);
        History history = new History(sourceLang, sourceText, targetLang, translatedText);
        helper.insert(history);
    }

    public void translate() {
        String url = getUrl(sourceText, sourceLang, targetLang);
        OkHttpUtils.get()
                .url(url)
                .addHeader("User-Agent","Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.139 Safari/537.36")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.translating), true);
                        progressDialog.setCancelable(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        progressDialog.dismiss();
                        // Runs once the request finishes, after onResponse or onError. A history
                        // row is saved and the view updated only when parsing yielded text, so
                        // failed or empty responses leave the previous result on screen.
                        if (!TextUtils.isEmpty(translatedText)) {
                            saveHistory();
                            resultView.setText(translatedText);
                        }
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only stores the parsed text; saving and display happen in onAfter.
                        translatedText = parseResult(response);
                    }
                });

    }

    /**
     * Concatenates the trans field of each element of the sentences array, putting a newline
     * before each one: [{"trans":"Hola"},{"trans":"amigo"}] yields "\nHola\namigo". A missing
     * sentences array, malformed JSON or an empty response gives an empty string.
     */
    private String parseResult(String response) {
        String result = "";
        if (!TextUtils.isEmpty(response) && !response.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.has("sentences")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("sentences");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Elements without trans are skipped rather than failing the whole parse.
                        if (obj.has("trans")) {
                            result = result + "\n" + obj.getString("trans");
                        }
                    }
                }
                return result;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else { // empty result
            return "";
        }
        return "";
    }


}
