/*
 * Holds one row of the Dropbox browser: display name, a kind string ("Folder" or "File"), the
 * lowercase Dropbox path and, for files, the revision and byte size. Sorting compares names
 * case-insensitively in the default locale.
 */
package com.adobe.mellaria.cloud.dropbox;

import java.util.Locale;

public class Option implements Comparable<Option>{
	private String name;
	private String data;
	private String path;
	private long bytes;
	private String rev;
	public Option(String n,String d,String p){
		name = n;
		data = d;
		path = p;
	}
	public Option(String n, String d, String str, String p, String rev, long bytes){
		name = n;
		data = d;
		path = p;
		this.rev = rev;
		this.bytes = bytes;
	}
	/**
	 * Throws IllegalArgumentException when this name is null; "b" sorts before "C" because both
	 * are lowercased first.
	 */
	public int compareTo(Option o) {
		if(this.name != null)
			return this.name.toLowerCase(Locale.getDefault()).compareTo(o.getName().toLowerCase(Locale.getDefault())); 
		else 
			throw new IllegalArgumentException();
	}
	public long getBytes() {
		return bytes;
	}
	public String getData(){
		return data;
	}
	public String getName(){
		return name;
	}
	public String getPath(){
		return path;
	}
	public String getRev() {
		return rev;
	}
}
