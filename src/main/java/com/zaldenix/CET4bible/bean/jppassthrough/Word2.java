/*
 * Extends Word with five string properties, each kept in a private field and exposed through a
 * plain getter and setter, and marks the class Serializable.
 */
package com.zaldenix.CET4bible.bean.jppassthrough;

import java.io.Serializable;

public class Word2 extends Word implements Serializable {

	/**
	 * Every field starts as the empty string, so a getter returns null only after its setter was
	 * given null.
	 */
	private String pron = "";
	private String word_ch = "";
	private String speech = "";

	public String getSentence_ch() {
		return sentence_ch;
	}

	public void setSentence_ch(String sentence_ch) {
		this.sentence_ch = sentence_ch;
	}

	private String sentence_ch = "";

	public String getSpeech_detail() {
		return speech_detail;
	}

	public void setSpeech_detail(String speech_detail) {
		this.speech_detail = speech_detail;
	}

	private String speech_detail = "";

	public String getPron() {
		return pron;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

	public void setWord_ch(String word_ch) {
		this.word_ch = word_ch;
	}

	public void setSpeech(String speech) {
		this.speech = speech;
	}

	public String getWord_ch() {
		return word_ch;
	}

	public String getSpeech() {
		return speech;
	}
	 
}
