/*
 * Builds a title-less Dialog on the given activity from the generic alert layout, fills its title
 * and message views, and shows it at once from the constructor, so creating an instance is enough
 * to display it. Its single button dismisses the dialog, and because it is cancelable the back key
 * also closes it.
 */
package it.agm.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import it.agm.fanta.R;

public class GenericDialog {

	public Dialog mdialog;
	public Context context;
	public Activity activity;
	
	private String message;
	private String title;
	private Intent intent;
	
	public GenericDialog(Activity activity, String message, String title) {
		this.activity=activity;
		this.message=message;
		this.title=title;
		// Must run after the fields are assigned, because the layout is filled from title and
		// message right here.
		createDialogWithActivity();
	}

	private void createDialogWithActivity() {
		mdialog = new Dialog(activity);
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mdialog.setContentView(R.layout.dialog_alert_generic);

		TextView mTitle=(TextView)mdialog.findViewById(R.id.titleDialog);
		mTitle.setText(title);
		
		TextView messageTxt=(TextView)mdialog.findViewById(R.id.alert_message);
		// This local shadows the message field; a null or empty field leaves the shown text as the
		// empty string.
		String message="";
		if(this.message!=null && !"".equals(this.message)){
			message=this.message;
		}
		messageTxt.setText(message);
		
		Button mbutton=(Button)mdialog.findViewById(R.id.alert_buttom);
		mbutton.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if(mdialog != null){
						mdialog.dismiss();
					}
					
				}
			});
		
		mdialog.setCancelable(true);
		mdialog.show();
	}
	

}
