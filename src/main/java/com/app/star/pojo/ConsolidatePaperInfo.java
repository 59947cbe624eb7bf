/*
 * Gson-mapped description of one paper: its ids, subject and grade ids, term, unit and knowledge
 * labels, a coin value, a completion flag, and nested lists of ExamPaper and ExamTips. Scalars
 * come from the keys named in each annotation, and Gson leaves primitive ints at 0 when a key is
 * missing. The two lists start as empty ArrayLists, so a new or partly filled object returns empty
 * lists instead of null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConsolidatePaperInfo {
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * id and paperid are read from separate keys, and nothing here derives one from the other.
     */
    @Expose
    @SerializedName("paperid")
    private int paperid;

    @Expose
    @SerializedName("tid")
    private int tid;
    

    @Expose
    @SerializedName("subjectid")
    private int subjectid;

    @Expose
    @SerializedName("gradeid")
    private int gradeid;
    

    @Expose
    @SerializedName("termType")
    private String termType;

    @Expose
    @SerializedName("unitName")
    private String unitName;
    

    /**
     * A raw string; its allowed values are not checked here.
     */
    @Expose
    @SerializedName("midOrEnd")
    private String midOrEnd;
    

    @Expose
    @SerializedName("knowledgeName")
    private String knowledgeName;
    
    @Expose
    @SerializedName("paperName")
    private String paperName;

    /**
     * An int. An absent key reads as 0 coins.
     */
    @Expose
    @SerializedName("coin")
    private int coin;
    

    /**
     * Stored as an int, not a boolean, so it needs a JSON number. 0 when the key is absent.
     */
    @Expose
    @SerializedName("isDone")
    private int isDone;
    
    /**
     * Stays empty when the key is absent. An explicit JSON null replaces the list with null.
     */
    @Expose
    @SerializedName("papers")
    private List<ExamPaper> papers = new ArrayList<ExamPaper>();
    
    @Expose
    @SerializedName("tips")
    private List<ExamTips> tips = new ArrayList<ExamTips>();
    

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPaperid() {
		return paperid;
	}

	public void setPaperid(int paperid) {
		this.paperid = paperid;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(int subjectid) {
		this.subjectid = subjectid;
	}

	public int getGradeid() {
		return gradeid;
	}

	public void setGradeid(int gradeid) {
		this.gradeid = gradeid;
	}

	public String getTermType() {
		return termType;
	}

	public void setTermType(String termType) {
		this.termType = termType;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getMidOrEnd() {
		return midOrEnd;
	}

	public void setMidOrEnd(String midOrEnd) {
		this.midOrEnd = midOrEnd;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getIsDone() {
		return isDone;
	}

	public void setIsDone(int isDone) {
		this.isDone = isDone;
	}

	public List<ExamPaper> getPapers() {
		return papers;
	}

	/**
	 * Replaces the list reference itself. Passing null makes getPapers return null and loses the
	 * empty default.
	 */
	public void setPapers(List<ExamPaper> papers) {
		this.papers = papers;
	}

	public List<ExamTips> getTips() {
		return tips;
	}

	/**
	 * Same as setPapers: passing null here makes getTips return null.
	 */
	public void setTips(List<ExamTips> tips) {
		this.tips = tips;
	}

	/**
	 * Leaves out papers and tips, so the printed text never includes the nested lists.
	 */
	@Override
	public String toString() {
		return "ConsolidatePaperInfo [id=" + id + ", paperid=" + paperid
				+ ", tid=" + tid + ", subjectid=" + subjectid + ", gradeid="
				+ gradeid + ", termType=" + termType + ", unitName="
				+ unitName + ", midOrEnd=" + midOrEnd + ", knowledgeName="
				+ knowledgeName + ", paperName=" + paperName + ", coin="
				+ coin + ", isDone=" + isDone + "]";
	}

	
}
