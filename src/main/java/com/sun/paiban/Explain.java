package com.sun.paiban;

import java.util.List;

/**
 * Both lists stay null until assigned; only one example sentence is kept.
 */
public class Explain {
	public String type; // 类型
	public List<String> interpret; //解释
	public List<String> opposites; // 反义词
	public String sen_example; // 例句

}
