/*
 * Plain record of one publication, held entirely as text fields: names, dates, price, file names,
 * language, image and download status. Setters store values unchecked, so null or any format
 * passes through unchanged. No field is parsed into a number or a date.
 */
package com.calvirio.turktelekom.PDFView;

public class PdfModel {
	/**
	 * Static, so a single flag is shared by all instances and any reader, rather than kept per
	 * publication.
	 */
	public static boolean ispdfView;
	private String date;
	/**
	 * Kept separately from date; setting one leaves the other as it was.
	 */
	private String Issue_date;
	private String month;
	private String ordering;
	/**
	 * The preview file name is held apart from filename, and each setter touches only its own
	 * field.
	 */
	private String priview_filename;
	/**
	 * Price stays a String, so its format is whatever the source supplied.
	 */
	private String price;
	/**
	 * Download status is free text, and no set of allowed values is enforced here.
	 */
	private String downloadStatus;
	private String publicationName;
	/**
	 * pid and productIdentifier are independent fields, and nothing keeps them in step.
	 */
	private String pid;
	private String productIdentifier;
	private String discription;
	private String publication_language;
	private String book_image;
	private String filename;
	private String book_name;
	

	
	
	public String getIssue_date() {
		return Issue_date;
	}
	public void setIssue_date(String issue_date) {
		Issue_date = issue_date;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	
	
	public String getOrdering() {
		return ordering;
	}
	public void setOrdering(String ordering) {
		this.ordering = ordering;
	}
	public String getPriview_filename() {
		return priview_filename;
	}
	public void setPriview_filename(String priview_filename) {
		this.priview_filename = priview_filename;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDownloadStatus() {
		return downloadStatus;
	}
	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	public String getPublicationName() {
		return publicationName;
	}
	public void setPublicationName(String publicationName) {
		this.publicationName = publicationName;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getProductIdentifier() {
		return productIdentifier;
	}
	public void setProductIdentifier(String productIdentifier) {
		this.productIdentifier = productIdentifier;
	}
	
	public String getDiscription() {
		return discription;
	}
	public void setDiscription(String discription) {
		this.discription = discription;
	}
	public  String getPublication_language() {
		return publication_language;
	}
	public  void setPublication_language(String publication_language) {
		this.publication_language = publication_language;
	}
	public String getBook_image() {
		return book_image;
	}
	public void setBook_image(String book_image) {
		this.book_image = book_image;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getBook_name() {
		return book_name;
	}
	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}
	
	
	
	
	 

	
	
	
	}
