package com.selleria.SpeakAndTranslateFree;

import java.io.Serializable;

public class PhraseInfClass implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String sourcePhrase;
    public String sourceLang;
    public String destPhrase;
    public String destLang;
    public long uniqId;

    public PhraseInfClass(String sourcePhr, String sourceLg, String destPhr, String destLg, long id)
    {
	super();
	this.sourcePhrase = sourcePhr;
	this.sourceLang = sourceLg;
	this.destPhrase = destPhr;
	this.destLang = destLg;
	this.uniqId = id;
	if (id < 0) {
	    this.uniqId = System.currentTimeMillis();
	}
    }

    public PhraseInfClass(String sourcePhr, String sourceLg, String destPhr, String destLg)
    {
    	super();
    	this.sourcePhrase = sourcePhr;
    	this.sourceLang = sourceLg;
    	this.destPhrase = destPhr;
    	this.destLang = destLg;
    	this.uniqId = System.currentTimeMillis();
    }
}
