package syvitor.tele_patient.BGX;

import java.util.Objects;

public class Version implements Comparable
{
    public Integer major;
    public Integer minor;
    public Integer build;
    public Integer revision;
    
    /**
     * Exactly four parts are needed: "1.2.3" throws RuntimeException, and a non-numeric part
     * throws NumberFormatException.
     */
    public Version( String strVersion )
    {
        String[] parts = strVersion.split( "\\." );
        if ( 4 != parts.length )
        {
            throw new RuntimeException( "Invalid version string: " + strVersion );
        }

        major = Integer.parseInt(parts[0]);
        minor = Integer.parseInt(parts[1]);
        build = Integer.parseInt(parts[2]);
        revision = Integer.parseInt(parts[3]);
    }
    
    @Override
    public int compareTo( Object other )
    {
        Version otherVersion = (Version) other;
        // Resolves to the Version overload below, not to itself, because that overload is the more
        // specific match.
        return compareTo( otherVersion );
    }
    
    public int compareTo( Version other )
    {
        int diff = 0;
        if ( !Objects.equals( major, other.major ) )
        {
            diff = this.major - other.major;
        }
        else if ( !Objects.equals( minor, other.minor ) )
        {
            diff = minor - other.minor;
        }
        else if ( !Objects.equals( build, other.build ) )
        {
            diff = build - other.build;
        }
        else if ( !Objects.equals( revision, other.revision ) )
        {
            diff = revision - other.revision;
        }

        return diff;
    }
}
