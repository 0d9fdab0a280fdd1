/*
 * Checks strings as phone numbers or email addresses using platform helpers, with a length gate
 * that shows a toast on failure.
 */
package co.lorrelio.core;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;

public class Validator {

	public Boolean validateToast(Context ctx,String message,String error,int minSize,int maxSize,Boolean mobile_or_email){
		Boolean result=false;
		MyClass myc=new MyClass();
		// Only a length failure shows the toast; a string of valid length that is neither mobile
		// nor email returns false with no message.
		if(message.length()<minSize || message.length()>maxSize ){
			myc.toast(ctx,error);
			return false;
		}else{
			if(mobile_or_email){//check if mobile or email validation should be check
				if(isValidMobile(message)){
					result=true;
				}else if(isValidEmail(message)){
					result=true;
				}
			}else{
				result=true;
			}
		}
		return result;
	}

	/**
	  * 0 -> Un Correct
	  * 1 -> Mobile
	  * 2 -> Email
	  */
	 public int isPhoneOrEmail(Context ctx,String message){
		 int kind=0;
		 // Mobile is tried first, so a string that passes both checks is reported as 1.
		 if(isValidMobile(message)){
			 kind=1;
		 }else if(isValidEmail(message)){
			 kind=2;
		 }
		 return kind;
	 }
	 
	    public boolean isValidMobile (String phone) {
	    	return PhoneNumberUtils.isGlobalPhoneNumber(phone);
	    }

	    public boolean isValidEmail(String target) {
	        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }

}
