/*
 * An eagerly created singleton whose getNamedata returns a new GetNameData, and so a new HttpCom,
 * on each call.
 */
package com.garlebex.yuezibaojian.http;

public class ComFactory {
	
	private static ComFactory instance = new ComFactory();
	
	private ComFactory(){
		
	}
	
	public static ComFactory getInstance(){
		return instance;
	}

	public GetNameData getNamedata(){
		return new GetNameData();
	}
}
