package com.ge.util;

import java.util.List;

import unnamed.BaseOrm;
import unnamed.BaseRunCode;

public class OrmBatchWriter {
	
	private List arrObjs = null;
	private boolean bCommit = false;
	private BaseRunCode mBatchCode = null; 
	public OrmBatchWriter() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tOpocdeGlobalInfo cannot be resolved\n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n");
	}
	public boolean open(Class strOpCodeClass){
		throw new Error("Unresolved compilation problems: \n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n");
	}
	public void add(BaseOrm orm){
		throw new Error("Unresolved compilation problem: \n\tBaseOrm cannot be resolved to a type\n");
	}
	public OrmBatchResult commit() {
		throw new Error("Unresolved compilation problems: \n\tBaseOrm cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tBaseOrm cannot be resolved to a type\n\tOpocdeGlobalInfo cannot be resolved\n");
	}
	public void close(){
		throw new Error("Unresolved compilation problems: \n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n");
	}

}
