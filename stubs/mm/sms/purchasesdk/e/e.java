// Stands in for the SMS purchase SDK (mm.sms.purchasesdk), which can't be had here: a value holder whose text
// the SDK's views show.
package mm.sms.purchasesdk.e;

public class e {
	public String mValue;
}
