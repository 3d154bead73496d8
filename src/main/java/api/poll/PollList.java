/*
 * Builds one row per poll entry read as a JSON array from the "ENCUESTAS" preference, and puts the
 * rows into a LinearLayout. Each row gets a progress bar set from "progreso" and an HTML line with
 * the bold "titulo", the percentage and the "votos" count. An entry with a missing or unparsable
 * field is skipped with its stack trace printed, and the other entries still render.
 */
package api.poll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import api.PreferenceStore;

import com.turadioinfo.app251903radiovision.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilidades.html.HtmlClickHandler;
import utilidades.html.HtmlTextView;

public class PollList {
	JSONArray		items = new JSONArray();
	
	Context context		= null;
	public PollList() {
	}
	public PollList(Context cntxt) { this.context = cntxt; }
	
	/**
	 * Clears the list first, so each call replaces the rows. If the stored text fails to parse,
	 * items keeps the array from the previous call (empty on the first call) and those rows are
	 * drawn again. Needs the Context constructor, because context is dereferenced for every entry.
	 */
	public void populate(String item, LinearLayout list) {
		list.removeAllViews();
		
		try {
			items= new JSONArray(PreferenceStore.getInstance().getPref(context, "ENCUESTAS"));
		} catch (JSONException e) {
			e.printStackTrace();	
		}
		
		for(int i=0; i< items.length(); i++) {
			try {
				JSONObject obj = items.getJSONObject(i);
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				View view = inflater.inflate(R.layout.aa_encu, null); 
				ProgressBar pb = (ProgressBar) view.findViewById(R.id.progreso);
				// "progreso" is a number, e.g. "33" or "33.3" (shown as 33); any other text throws
				// JSONException, caught below.
				pb.setProgress(obj.getInt("progreso")); 
				HtmlTextView textv = (HtmlTextView) view.findViewById(R.id.datos);
				pb.setProgress(obj.getInt("progreso"));
				
				// Example: titulo "Yes", progreso 40 and votos 12 give "<strong>Yes</strong>
				// <small>(40%,votos:12)</small>". progreso is read as a string here, so "33.3"
				// prints as written.
				textv.setHtml("<strong>"+obj.getString("titulo")+"</strong> <small>("+obj.getString("progreso")+"%,votos:"+obj.getString("votos")+")</small>", new HtmlClickHandler(textv));
				list.addView(view);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
	}
}
