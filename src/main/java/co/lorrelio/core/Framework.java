package co.lorrelio.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;

/**
 * Holds per-instance state for the date mask, so every EditText masked through the same instance
 * shares current and cal.
 */
public class Framework {
	private String current = "";
	private String yyyymmdd = "YYYYMMDD";
	private Calendar cal = Calendar.getInstance();

	/**
	 * Extends MetricAffectingSpan, not a draw-only span, so text is both measured and drawn with
	 * the given typeface; both hooks also turn on subpixel positioning.
	 */
	public static class TypefaceSpan extends MetricAffectingSpan
	{
		private Typeface mTypeface;
		public TypefaceSpan(Typeface tf)
		{
			mTypeface = tf;
		}
		@Override
		public void updateMeasureState(TextPaint ds)
		{
			ds.setTypeface(mTypeface);
			int flags = ds.getFlags();
			flags |= Paint.SUBPIXEL_TEXT_FLAG;
			ds.setFlags(flags);
		}
		@Override
		public void updateDrawState(TextPaint tp)
		{
			tp.setTypeface(mTypeface);
			int flags = tp.getFlags();
			flags |= Paint.SUBPIXEL_TEXT_FLAG;
			tp.setFlags(flags);
		}
	}


	/**
	 * Create single preferences and store the data that we want when we need
	 *
	 * <code>
	 * Framework.SavePreferencesString("myFile", "name","myValue", getApplicationContext());
	 * </code>
	 *
	 * @param FILENAME our file name
	 * @param KEY our key name
	 * @param VALUE our value name
	 * @param ctx our context
	 */
	public static void SavePreferencesString(String FILENAME,String KEY,String VALUE,Context ctx) {
		// commit() writes synchronously and blocks the calling thread until the file is written.
		SharedPreferences shared = ctx.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.remove(KEY);
		// In the same editor, this put replaces the pending remove of the same key, so VALUE is
		// what gets stored.
		editor.putString(KEY, VALUE);
		editor.commit();
	}

	/**
	 * Get word and data that we lpt when we need
	 *
	 * <code>
	 * String myname = Framework.GetPreferencesString("myFile", "name", getApplicationContext());
	 * </code>
	 *
	 * @param FILENAME our file name
	 * @param KEY our key name
	 * @param ctx our context
	 * @return our data
	 */
	public static String GetPreferencesString(String FILENAME,String KEY,Context ctx) {
		SharedPreferences shared = ctx.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		// Returns null when the key has never been stored or was deleted.
		return shared.getString(KEY, null);
	}

	/**
	 * delete file data
	 * @param FILENAME our file name
	 * @param KEY our key name
	 * @param ctx our context
	 */
	public static void DeletePreferencesString(String FILENAME,String KEY,Context ctx) {
		SharedPreferences shared = ctx.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.remove(KEY);
		editor.commit();
	}

	/**
	 * Encrypt a value by your key
	 * @param value our value
	 * @param key our key
	 * @return encrypted value
	 */
	public static String Encrypt(String value,String key){
		// Any exception from CipherHelper becomes null, so callers must treat null as failure.
		String encrypted = null;
		try {
			encrypted = CipherHelper.cipher(key,value);
		} catch (Exception e) {
			encrypted = null;
		}
		return encrypted;
	}

	/**
	 * decrypt an encrypted value by your same key was used for encryption
	 * @param encryptedValue Encrypted value
	 * @param key our key
	 * @return decrypted value
	 */
	public static String Decrypt(String encryptedValue,String key){
		// Any exception becomes null, including a wrong key or malformed input.
		String output = null;
		try {
			output = CipherHelper.decipher(key, encryptedValue);
		} catch (Exception e) {
			output = null;
		}
		return output;
	}


	/**
	 * If an image as circle we need create circle image from that use this method
	 * @param bitmap Our bitmap instance
	 * @return circled bitmap
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		// The output keeps the input's size, so non-square input gives an ellipse, not a circle.
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final int color = Color.RED;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawOval(rectF, paint);

		// SRC_IN keeps source pixels only where the oval was drawn; the oval's colour is discarded
		// and only its coverage matters.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// The input bitmap is recycled, so callers must not use it after this call.
		bitmap.recycle();

		return output;
	}

	/**
	 * Convert an EditText to MaskedDateEditText means set auto format - will be convert like this : 2016/12/09
	 * @param date EditText instance
	 */
	public void EditTextToMaskedDateEditText(final EditText date) {
		date.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				// Guards against re-entry: setText below fires this callback again with text equal
				// to current, which then does nothing.
				if(!s.toString().equals(current)){
					// Keeps digits only, dropping the slashes inserted by earlier passes.
					String clean = s.toString().replaceAll("[^\\d]", "");
					String cleanC = current.replaceAll("[^\\d]", "");
					int cl = clean.length();
					// The cursor starts at the digit count and gains one for each of i = 2 and i =
					// 4 that cl reaches; for example, 5 digits give sel = 7.
					int sel = cl;
					for (int i = 2; i <= cl && i < 6; i += 2) {
						sel++;
					}
					//Fix for pressing delete next to a forward slash
					if (clean.equals(cleanC)) sel--;

					if (clean.length() < 8){
						// Pads with the tail of the placeholder; for example, "2016" becomes
						// "2016MMDD", which is shown as "2016/MM/DD".
						clean = clean + yyyymmdd.substring(clean.length());
					}else{
						//This part makes sure that when we finish entering numbers
						//the date is correct, fixing it otherwise
						int day  = Integer.parseInt(clean.substring(6,8));
						int mon  = Integer.parseInt(clean.substring(4,6));
						int year = Integer.parseInt(clean.substring(0,4));

						if(mon > 12) mon = 12;
						if(mon < 1) mon = 1;
						if(day > 31) day = 31;//if day is gerater than 31 -> day = 31
						if(day < 1) day = 1;//if day smaller than 1 -> day = 1

						// The day goes to 1 first so a short month does not roll over; month is set
						// before the year, and the maximum day of the month is read after both are set.
						cal.set(Calendar.DATE, 1);
						cal.set(Calendar.MONTH, mon-1);

						//Years below 1200 become 1900, years above 2100 become 2100
						if(year<1200) year = 1900;
						else if(year>2100) year = 2100;
						cal.set(Calendar.YEAR, year);
						//make sure new date is not set beyond the actual maximum month day (i.e. avoiding May 33rd)
						day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
						// Year is already clamped to four digits, so the result is exactly 8
						// characters for the substrings below.
						clean = String.format("%02d%02d%02d",year, mon, day);
					}

					clean = String.format("%s/%s/%s", clean.substring(0, 4),clean.substring(4, 6),clean.substring(6, 8));

					sel = sel < 0 ? 0 : sel;
					// current is updated before setText so the re-fired callback sees equal text
					// and stops.
					current = clean;
					date.setText(current);
					// Clamps the cursor into 0..length, since the formatted text is always 10
					// characters.
					date.setSelection(sel < current.length() ? sel : current.length());
				}
			}
		});
	}

	/**
	 * Convert any number value to currency format
	 * @param value the value you want get
	 * @return string result
	 */
	public static String ToCurrency(Long value)
	{
		try {
			// Groups with the default locale's separator; in an English locale, 1234567 becomes
			// "1,234,567".
			return String.format("%,d", value);
		}
		catch (NumberFormatException nfe){
			return nfe.getMessage();
		}
	}

	/**
	 * Convert any English/American number to persian number
	 * @param engNumber Input english number
	 * @return output persian format
	 */
	public static String NumberToPersian(String engNumber) {
		char[] numberChar = { '٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩' };
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < engNumber.length(); i++) {
			if (engNumber.charAt(i) >= '0' && engNumber.charAt(i) <= '9') {
				// Subtracting 48 (the code of '0') maps '0'..'9' to indexes 0..9 of the
				// U+0660..U+0669 digit table.
				str.append(numberChar[engNumber.charAt(i) - 48]);
			} else {
				str.append(engNumber.charAt(i));
			}
		}
		return str.toString();
	}

	/**
	 * Convert any Persian number to English/American format
	 * @param persianNumber Input persian number
	 * @return output english/american format
	 */
	public static String NumberToEnglish(String persianNumber){
		char achar[] = new char[persianNumber.length()];
		for(int i = 0; i < persianNumber.length(); i++){
			int c = persianNumber.charAt(i);
			// U+0660..U+0669 digits shift down to '0'..'9'; for example, 1632 - 1584 = 48, which
			// is '0'.
			if(c >= 1632 && c <= 1641){
				c -= 1584;
				achar[i] = (char)c;
				continue;
			}
			// U+06F0..U+06F9 digits shift down the same way: 1776 - 1728 = 48. All other
			// characters pass through unchanged.
			if(c >= 1776 && c <= 1785)
				c -= 1728;
			achar[i] = (char)c;
		}
		return new String(achar);
	}

	/**
	 * To show a SnackBar in persian format
	 * @param ctx Our own context
	 * @param view Activity view in CoodCoordinatorLayout format Layout
	 * @param text Our text
	 * @param ActionText Text that add on the button
	 * @param onClickListener Action that will be done after button click
	 */
	public static void ShowSnackBar(Context ctx, View view, String text,String ActionText, View.OnClickListener onClickListener){
		// LENGTH_INDEFINITE keeps the bar until its action is tapped or it is dismissed.
		Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.YELLOW).setAction(ActionText,onClickListener);
		snackbar.setActionTextColor(Color.YELLOW);
		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "iran_sans_fa_num.ttf");
		TextView tvMsg = snackbar.getView().findViewById(R.id.snackbar_text);
		tvMsg.setTypeface(typeface);
		TextView tvAct = snackbar.getView().findViewById(R.id.snackbar_action);
		tvAct.setTypeface(typeface);
		snackbar.show();
	}

	public static void requestFocus(View view, Activity activity) {
		if (view.requestFocus()) {
			// The keyboard mode changes only when focus was actually taken.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	public static Typeface GetTypeFaceFont(Context ctx){
		return Typeface.createFromAsset(ctx.getAssets(), "iran_sans_fa_num.ttf");
	}

	public static SpannableString GetSpannable(Context ctx,String input){
		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "iran_sans_fa_num.ttf");
		SpannableString sp = new SpannableString(input);
		// EXCLUSIVE_EXCLUSIVE means text later inserted at either end is not covered by the
		// typeface.
		sp.setSpan(new TypefaceSpan(typeface), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}


	public static String encodeParameters(Map<String, String> params){
		StringBuilder encodedParams = new StringBuilder();
		try {
			for(String key : params.keySet()){
				String value = params.get(key);
				if (encodedParams.length() > 0) {
					encodedParams.append("&");
				}
				// Only values are URL-encoded; keys are appended as given. {"a":"b c"} gives
				// "a=b+c". Order follows the map's iteration, and an empty map gives "".
				encodedParams.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
			return encodedParams.toString();
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
		return "";
	}

	/**
	 * Simple hide keyboard method
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View currentFocusedView = activity.getCurrentFocus();
		if (currentFocusedView == null) {
			// A fresh view stands in so getWindowToken is never called on null.
			currentFocusedView = new View(activity);
		}
		inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
	}
}
