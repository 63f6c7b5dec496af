/*
 * Account-flow actions, each paired with a camelCase label returned by getLabel. Labels differ in
 * case from the constant names, for example SIGNIN is "signIn", so the label rather than name()
 * gives the string form.
 */
package com.lge.lgworld.lib.xml;

public class AccountActions {
	
	public enum Action {
		NEXT("next"),
		PREVIOUS("previous"),
		CHANGE("change"),
		SIGNIN("signIn"),
		NEXTCHANGE("nextChange"),
		CHECKNOW("checkNow"),
		CHECKLATER("checkLater"),
		PASSWORDCHANGE("passwordChange"),
		HOME("home"),
		REGISTER("register"),
		NEWREGISTER("newRegister"),
		SIMPLEREGISTER("simpleRegister"),
		LATERCHANGE("laterChange"),
		IDCHANGE("idChange"),
		EMAILIDCHANGE("emailIdChange"),
		EMAILRESEND("emailReSend"),
		CANCEL("cancel"),
		DELETEACCOUNT("deleteAccount"),
		OK("ok"),
		AGREE("agree"),
		DISAGREE("disagree");
		

		private String label;
		
		private Action(String label){
			this.label = label;
		}
		
		public String getLabel(){
			return this.label;
		}
	}

	
}
