package com.portal.pcm;

import java.io.Serializable;

/**
 Poid record id consist of db_no, type, type instance id number and revision.
 Type is a unique name for the record type with leading '/'.
 */

public class Poid implements Serializable
{
  /** our null POID*/
  public static final Poid NULL_POID = new Poid(0,0,"/");

  /**
   * db is split into four 16-bit groups when printed and parsed; 0 marks the null poid.
   */
  private   long   db;       /* database number */
  private   long   id;       /* object id  */
  private   String type;     /* object type */
  private   int    rev;      /* object revision */

  public Poid(long md, long i, String t, int r) {
    db = md;
    id = i;
    type = t;
    rev = r;
    // A null type is accepted only for db 0 and becomes "/", so type is never null and compareTo,
    // equals and hashCode can dereference it.
    if (type == null) {
      if (db != 0) {
        throw new NullPointerException();
      }
      type = "/";
    }
  }

  public Poid(long md, long i, String t) {
    this(md,i,t,0);;
  }

  public Poid(long md, long i) {
    this(md, i, "");
  }

  public Poid(long md) {
    // Poid(md) gives id -1, an empty type and rev 0; hashCode treats id -1 as having no instance
    // id.
    this(md, -1);
  }

  // get the database number
  public long getDb() {
    return db;
  }

  public String getType() {
    return type;
  }

  public long getId() {
    return id;
  }

  public long getRev() {
    return rev;
  }

  /**
   * Orders by db, then type, then id, then rev. The result is always -1, 0 or 1.
   */
  public int compareTo(Poid p) {
    int cmp = 0;
    if ( db == p.db ) {
      cmp = type.compareTo(p.type);
      if ( cmp == 0 ) {
	if (id == p.id) {
	  if (rev < p.rev) {
	    cmp = -1;
	  } else	if ( rev > p.rev ) {
	    cmp = 1;
	  }
	} else if (id < p.id) {
	    cmp = -1;
	  } else {
	    cmp = 1;
	  }
      } else if (cmp < 0) {
	    cmp = -1;
	  } else {
	    cmp = 1;
	  }
    } else if (db < p.db) {
      cmp = -1;
    } else {
      cmp = 1;
    }
    return cmp;
  }
  
  /**
   * rev is not compared, so two poids that differ only in revision are equal even though compareTo
   * does not return 0 for them.
   */
  public boolean equals(Poid p) {
    if (p == null ||
        (db != p.db) ||
	!type.equals(p.type) ||
	id != p.id) {
      return false;
    }
    return true;
  }
  
  public boolean equals(Object obj) {
    if (!(obj instanceof Poid)) {
	return false;
      }
    return equals((Poid)obj);
  }
  
  public int hashCode() {
    // Id -1 has no instance number, so the type is hashed instead. db and rev are ignored, which
    // keeps the hash consistent with equals.
    if (id == -1) {
      return type.hashCode();
    }
    // The cast keeps the low 32 bits of id, so id 0x100000005 hashes to 5.
    return (int) (id & 0x00000000ffffffff);
  }
  
  public boolean isNull() {
    // Only db decides nullness; type and id are ignored.
    if(db == 0){
      return true;
    }
    return false;
  }
  
  public String toString() {
    return new StringBuffer().append(String.valueOf(db >> 48)).append(".").
      append(String.valueOf((db >> 32) & 0x0000ffff)).append(".").
      append(String.valueOf((db >> 16) & 0x0000ffff)).append(".").
      append(String.valueOf(db & 0x0000ffff)).append(
	" ").append(type).append(" ").
      append(id).append(" ").append(rev).toString();
  }
  
  /** Method to parse an "name" format poid string.  Since the name format
      poid contains the literal "$DB" which stands for the current user's
      database number, the user's database number is required
      @param nameStr the "name" format poid as a string
      @param db     the database number that is substituted for "$DB"
      */
  public static Poid valueOf(String nameStr, long db) {
    // "$DB" is replaced by db in dotted form, and the text from the first blank after it is kept.
    // A blank must follow "$DB", because indexOf returns -1 otherwise and substring then throws.
    int dbref = nameStr.indexOf("$DB");
    if(dbref != -1) {
      String dbStr =
	new StringBuffer().append(String.valueOf(db >> 48)).
	append(".").append(String.valueOf((db >> 32) & 0x0000ffff)).
	append(".").append(String.valueOf((db >> 16)& 0x0000ffff)).
	append(".").append(String.valueOf(db & 0x0000ffff)).
        toString();
      int blankIdx = nameStr.indexOf(" ", dbref);
      return valueOf(new StringBuffer().append(dbStr).
        append(nameStr.substring(blankIdx)).toString());
    }
    return valueOf(nameStr);
  }
  
  /**
   Method to parse "name" format poid strings.
   
   @param nameStr the "name" format poid as a string, or the
   string representation of a poid.
   */
  public static Poid valueOf(String nameStr) {
    // names look like: db1.db2.db3.db4 type [nnnnn [rev]]
    
    long db = 0;
    // -1 stays as the id when the string gives no instance number.
    long nm = -1;
    int rev = 0;
    
    // parse out the database id
    int dot = nameStr.indexOf(".");
    if(dot != -1) {
      db = Long.parseLong(nameStr.substring(0, dot));
      
      int next = nameStr.indexOf(".", dot+1);
      if(next != -1) {
	db = (db << 16) + Long.parseLong(nameStr.substring(dot+1, next));
	dot = next;
	next = nameStr.indexOf(".", dot+1);
        if (next != -1) {
  	  db = (db << 16) + Long.parseLong(nameStr.substring(dot+1, next));
	  dot = next;
	  next = nameStr.indexOf(" ", dot+1);
          if (next != -1) { 
	    db = (db << 16)+ Long.parseLong(nameStr.substring(dot+1,next));
          }
        }
      }
    }
    
    // a zero database number means the null poid
    if(db == 0) {
      // A db of 0 yields NULL_POID whatever follows.
      return NULL_POID;
    }
    
    // parse out the type of the object
    int start = nameStr.indexOf("/");
    if(start == -1  && dot == -1) {
      return NULL_POID;
    } else if (start == -1) {
      // With no type, the result has id -1 and an empty type.
      return new Poid(db);
    }
    
    // parse out the instance number
    int end = nameStr.indexOf(" ", start);
    if(end == -1) {
      return new Poid(db, nm, nameStr.substring(start));
    } else {
      String type = nameStr.substring(start, end);
      start = end+1;
      end = nameStr.indexOf(" ", start);
      if(end == -1) {
	// One number after the type is the id and rev stays 0. Two numbers are id and rev, and any
	// further text makes parseInt throw.
	nm = Long.parseLong(nameStr.substring(start));
      } else {
	nm = Long.parseLong(nameStr.substring(start, end));
	rev = Integer.parseInt(nameStr.substring(end+1));
      }
      return new Poid(db, nm, type, rev);
    }
  }
}
