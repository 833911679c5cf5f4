/*
 * Prints a timestamped trace line to standard output.
 */
package com.TorveRia;

import java.util.Calendar;

public class TraceActivity {
	/**
	 * 
	 * Function to write activity 
	 * 
	 */
	public static void writeActivity(String activity){
		Calendar m_cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. Fields are not zero-padded, so 9:05:03
		// prints as 9:5:3.
		String traceActivity = "["+(m_cal.get(Calendar.MONTH)+1)+"/"+m_cal.get(Calendar.DAY_OF_MONTH)+"/"+m_cal.get(Calendar.YEAR)+" "
								+m_cal.get(Calendar.HOUR_OF_DAY)+":"+m_cal.get(Calendar.MINUTE)+":"+
								+m_cal.get(Calendar.SECOND)+":"+m_cal.get(Calendar.MILLISECOND)+"]"+" "+activity+"\n";
		System.out.println(traceActivity);
	}
	
	
}
