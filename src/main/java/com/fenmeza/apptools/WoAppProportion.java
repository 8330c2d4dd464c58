/*
 * Scores how fully a car record is filled in and maps a score to a percentage string for display.
 * calculateScore adds 8 for a plate, 8 for a positive total distance, 7 for car data and 7 for a
 * positive average economy, so it returns one of the sums from 0 to 30. switchScore takes scores
 * up to 100 and maps ranges of them to fixed percentages.
 */
package com.fenmeza.apptools;

import com.fenmeza.Javabean.MyCar;

/**
 * 此工具类计算 我的车辆数据占用应用评分比例的百分比
 * 
 */
public class WoAppProportion {
	
	/**
	 * The first matching branch wins, so 88 maps to "90%". A score below 15 maps to "0%", and one
	 * above 100 matches no band and returns null.
	 */
	public String switchScore(int score) {
		String scorecheck = null;
		
		if(97<=score && score<=100) {
			
			scorecheck = "99%";
		}else if(94<=score && score<=96) {
			
			scorecheck = "95%";
			
		}else if(88<=score && score<=93) {
			
			scorecheck = "90%";
			
		}else if(85<=score && score<=88) {
			
			scorecheck = "88%";
			
		}else if(82<=score && score<=84) {
			
			scorecheck = "86%";
			
		}else if(79<=score && score<=81) {
			
			scorecheck = "84%";
			
		}else if(75<=score && score<=78) {
			
			scorecheck = "80%";
			
		}else if(71<=score && score<=74) {
			
			scorecheck = "77%";
			
		}else if(67<=score && score<=70) {
			
			scorecheck = "72%";
			
		}else if(62<=score && score<=66) {
			
			scorecheck = "65%";
			
		}else if(55<=score && score<=61) {
			
			scorecheck = "54%";
			
		}else if(48<=score && score<=55) {
			
			// 55 already matched the band above, so this one covers 48 to 54 in practice.
			scorecheck = "43%";
			
		}else if(37<=score && score<=47) {
			
			scorecheck = "32%";
			
		}else if(26<=score && score<=36) {
			
			scorecheck = "21%";
			
		}else if(15<=score && score<=26) {
			
			// 26 already matched the band above, so this one covers 15 to 25.
			scorecheck = "10%";
			
		}else if(score<15) {
			
			scorecheck = "0%";		
		}
		return scorecheck;
		
	}
	
	/**
	 * 根据车牌、总里程、车辆数据和平均油耗是否已填写，得出此车辆填写信息的完整程度评分
	 * 
	 * @param myCar
	 * @return
	 */
	public static int calculateScore(MyCar myCar) {
		// Each field is checked on its own, e.g. a plate and a distance alone give 16.
		int scorecode = 0;
		if(myCar.getChepai() != null) {
			scorecode += 8;
		}
		if(myCar.getTotalDistance() > 0) {
			scorecode += 8;
		}
		if(myCar.getCarData() != null) {
			scorecode += 7;
		}
		if(myCar.getAVG_Econ() > 0) {
			scorecode += 7;
		}
		return scorecode;
	}

}
